package com.pelvalia.mobilecore.messages;

import com.pelvalia.mobilecore.models.PlatformEvent;

/**
 * A message that carries the newly active event.
 */
public class EventChangeNotification{

    public PlatformEvent NewEvent;

    /**
     * Leaves NewEvent null; set it before a receiver reads it.
     */
    public EventChangeNotification(){
    }

    public EventChangeNotification(PlatformEvent newEvent){
        this.NewEvent = newEvent;
    }
}
