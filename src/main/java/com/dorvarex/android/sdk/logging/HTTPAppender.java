package com.dorvarex.android.sdk.logging;

import ch.qos.logback.classic.spi.LoggingEvent;

import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;

import java.util.HashMap;

public class HTTPAppender<E> extends AbstractHTTPAppender<E> {

    @Override
    public void append(E event ) {
        // Search for known arguments
        String context = "";
        // Only HashMap arguments are examined, other argument types are skipped;
        // if several maps carry "context", the last one wins.
        Object[] args = ((LoggingEvent) event).getArgumentArray();
        for (Object o : (args != null ? args : new Object[0])) {
            if (!(o instanceof HashMap)) {
                continue;
            }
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
