package com.elvevo.core.admin;

import java.util.HashMap;

/**
 * The Event class which is posted to the Controller object
 */
class Event {
    public final EventTypeEnum type;
    public HashMap data;

    /**
     * The event holds the caller's map itself, not a copy, and it may be null when the caller
     * passes null.
     */
    public Event(EventTypeEnum type, HashMap eventData) {
        data = new HashMap();
        this.type = type;
        data = eventData;
    }
}
