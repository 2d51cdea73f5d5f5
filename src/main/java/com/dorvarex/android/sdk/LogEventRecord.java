package com.dorvarex.android.sdk;

import android.util.Log;

import java.util.HashMap;

import org.slf4j.event.Level;
import org.slf4j.event.LoggingEvent;

/**
 * Carries one log write to logback. The Android priority and the structured fields are turned into
 * an slf4j level and an argument array here.
 */
class LogEventRecord implements LoggingEvent {

    public final com.dorvarex.android.sdk.logging.Logger logger;
    public final int level;
    public final String type;
    public final String context;
    public final HashMap<String, Object> extra;

    public LogEventRecord(com.dorvarex.android.sdk.logging.Logger logger, int level, String type, String context, HashMap<String, Object> extra) {
        this.logger = logger;
        this.level = level;
        this.type = type;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Fields are merged in this order: global event properties, then extra, then type, context and
     * identifier. A later source wins, so extra cannot replace the three fixed keys.
     */
    @Override
    public Object[] getArgumentArray() {
        try {
            HashMap<String, Object> loggingDetails = new HashMap<>();
            if (LogStream.eventProperties != null) {
                loggingDetails.putAll(LogStream.eventProperties);
            }
            if (extra != null) {
                loggingDetails.putAll(extra);
            }

            loggingDetails.put("type", this.type);
            loggingDetails.put("context", this.context);
            // The identifier is stored as a string.
            loggingDetails.put("identifier", "" + this.logger.getIdentifier());

            return new Object[] { loggingDetails };
        } catch (Exception e) {
            // If the merge fails, the record is still logged, but without arguments.
            return new Object[] { };
        }
    }

    @Override
    public Level getLevel() {
        // VERBOSE maps to TRACE. Priorities not listed here, such as ASSERT, become ERROR.
        switch (this.level) {
            case Log.INFO:    return Level.INFO;
            case Log.WARN:    return Level.WARN;
            case Log.DEBUG:   return Level.DEBUG;
            case Log.VERBOSE: return Level.TRACE;
            default: return Level.ERROR;
        }
    }
}
