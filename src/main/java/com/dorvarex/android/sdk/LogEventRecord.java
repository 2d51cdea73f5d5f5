/*
 * Turns one SDK log call into an SLF4J LoggingEvent. The constructor stores the target logger, the
 * Android log priority, the record type, the context and the extra fields, and it captures the
 * time and thread as it runs. getLevel maps the priority to an SLF4J level. getArgumentArray
 * supplies one map that combines the global event properties, the extras and the identifying
 * fields. Message, markers, key-value pairs and throwable all return null.
 */
package com.dorvarex.android.sdk;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Marker;
import org.slf4j.event.KeyValuePair;
import org.slf4j.event.Level;
import org.slf4j.event.LoggingEvent;

class LogEventRecord implements LoggingEvent {

    public final com.dorvarex.android.sdk.logging.Logger logger;
    public final int level;
    public final String type;
    public final String context;
    public final HashMap<String, Object> extra;
    /**
     * Both values are captured when the record is constructed, so a record built on a worker
     * thread reports that thread's time and name.
     */
    private final long timeStamp = System.currentTimeMillis();
    private final String threadName = Thread.currentThread().getName();

    public LogEventRecord(com.dorvarex.android.sdk.logging.Logger logger, int level, String type, String context, HashMap<String, Object> extra) {
        this.logger = logger;
        this.level = level;
        this.type = type;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public Object[] getArgumentArray() {
        // Later puts win: shared event properties go in first, then extra, then type, context and
        // identifier. For example, an extra "type" entry is replaced by this.type. Any exception
        // gives an empty argument array instead of propagating.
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
            loggingDetails.put("identifier", "" + this.logger.getIdentifier());

            return new Object[] { loggingDetails };
        } catch (Exception e) {
            return new Object[] { };
        }
    }

    @Override
    public Level getLevel() {
        // Android priorities map one to one except VERBOSE, which becomes TRACE. ERROR, ASSERT and
        // any unknown value fall to ERROR.
        switch (this.level) {
            case Log.INFO:    return Level.INFO;
            case Log.WARN:    return Level.WARN;
            case Log.DEBUG:   return Level.DEBUG;
            case Log.VERBOSE: return Level.TRACE;
            default: return Level.ERROR;
        }
    }

    @Override
    public String getLoggerName() {
        return type;
    }

    /**The message goes to logback separately; the record only carries level and arguments*/
    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public List<Object> getArguments() {
        return Arrays.asList(getArgumentArray());
    }

    @Override
    public List<Marker> getMarkers() {
        return null;
    }

    @Override
    public List<KeyValuePair> getKeyValuePairs() {
        return null;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getThreadName() {
        return threadName;
    }
}
