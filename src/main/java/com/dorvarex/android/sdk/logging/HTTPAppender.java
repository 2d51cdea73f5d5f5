package com.dorvarex.android.sdk.logging;

import ch.qos.logback.classic.spi.LoggingEvent;

import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;

import java.util.HashMap;

public class HTTPAppender<E> extends AbstractHTTPAppender<E> {

    @Override
    public void append(E event ) {
        // Search for known arguments
        String context = "";
        // Every argument is cast to HashMap, so a log call with any other argument type throws
        // ClassCastException; if several maps carry "context", the last one wins.
        for (Object o : ((LoggingEvent) event).getArgumentArray()) {
            HashMap customFields = (HashMap) o;
            if (customFields.containsKey("context")) {
                context = "[" + (String) customFields.get("context") + "] ";
            }
        }
        // Format and stream to the log endpoint
        String logMessage = context + layout.doLayout(event);
        CloudAPI.streamToLog(logMessage, true);
    }

    @Override
    public void reset() {

    }
}
