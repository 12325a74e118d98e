package com.pelvalia.mobilecore.models.elements;

import java.util.Map;

public class AnimationCommand {

    /**
     * Duration is in milliseconds; a command with a null type is skipped.
     */
    int Duration;
    AnimationType AnimationCommandType;
    Map<String, Object> Options;

}
