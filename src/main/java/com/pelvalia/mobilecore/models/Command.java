package com.pelvalia.mobilecore.models;

import java.util.Map;

/**
 * An app use case that can be executed in response to user interactions.
 */
public class Command {

    public String CommandKey;
    public String CommandType;
    /**
     * Handlers read arguments by key, for example "EventId" for event selection.
     */
    public Map<String, String> CommandArgs;

}
