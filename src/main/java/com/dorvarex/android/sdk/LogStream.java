/*
 * Provides the SDK's logging front end. A LogStream instance carries a context and a logger type,
 * and every public logging method funnels into one static write. That write hands a LogEventRecord
 * to a logback logger on AsyncTask's executor. Caller location is found by a stack scan on the
 * calling thread before that hop and stored as a "caller" entry in the extra map. Loggers live in
 * a shared static registry seeded with the default logger, and applyConfiguration rebuilds the
 * device and endpoint loggers from terminal configuration.
 */
package com.dorvarex.android.sdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import ch.qos.logback.classic.Level;

import com.dorvarex.android.sdk.logging.HTTPSession;
import com.dorvarex.android.sdk.logging.LogConfigurationProperties;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.EmvPayload;
import com.dorvarex.android.sdk.util.DeepCopy;
import com.dorvarex.android.sdk.util.HttpUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

public class LogStream {

    /**
     * Held only around the interval and timer update in setStreamingInterval.
     */
    private static ReentrantLock crossThreadedLock = new ReentrantLock();
    /**
     * In the code here it is only cancelled and cleared, by setStreamingInterval.
     */
    private static Timer streamingTimer;
    private static StringBuilder serverStreamingBuffer = new StringBuilder();
    /**
     * Milliseconds; setStreamingInterval never stores a value below 1000.
     */
    private static int streamingInterval = 10000;                   //10 Seconds (default)
    /**
     * Registered StringBuilders. The streaming buffer is added by initializeBuffersIfRequired, and
     * others by addBuffer.
     */
    private static ArrayList<StringBuilder> buffers = new ArrayList<>();
    /**
     * Selects the target logger by case-insensitive type each time this stream writes; change it
     * with withType.
     */
    public String type = "default";
    public String context;
    private static com.dorvarex.android.sdk.logging.Logger deviceLogger;
    private static com.dorvarex.android.sdk.logging.Logger endpointLogger;
    /**
     * The fallback of getLogger and getLoggerByType, and the one logger removeLogger refuses to
     * remove.
     */
    private static com.dorvarex.android.sdk.logging.Logger defaultLogger = new com.dorvarex.android.sdk.logging.Logger("default", 'a');
    /**
     * Public and shared by every stream. Each record copies these entries when its argument map is
     * built on the worker thread, and record-specific keys override them.
     */
    public static HashMap<String, Object> eventProperties = new HashMap<>();
    /**
     * Seeded with the default logger. addLogger rejects a logger whose type or identifier is
     * already present.
     */
    private static ArrayList<com.dorvarex.android.sdk.logging.Logger> loggers = new ArrayList<>(Collections.singletonList(defaultLogger));
    /**
     * Null until the first initializeBuffersIfRequired, so it also serves as the started-once flag
     * for writeBufferThread.
     */
    private static Handler writeBuffer;
    private static HandlerThread writeBufferThread = new HandlerThread("WriteBufferHandlerThread");
    /**
     * Set true by applyConfiguration once a terminal configuration has been applied; nothing here
     * resets it.
     */
    public static Boolean isConfigurationApplied = false;

    /**
     * toString returns the lowercase label. write sends that label as the server type, and
     * LogEventRecord reports it as the logger name.
     */
    public enum LogServerDefaults {
        ERROR("error"),
        WARNING("warning"),
        INFO("info"),
        EVENT("event"),
        DEBUG("debug"),
        PAYLOAD("payload"),
        DEVICE("device");

        public final String label;

        LogServerDefaults(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    public LogStream(String context) {
        this.context = context;
    }

    /**
     * Add buffer to stream
     * @param b
     */
    public static void addBuffer(StringBuilder b) {
        // StringBuilder does not override equals, so contains compares identity. The same builder
        // is kept once, but two builders with equal text are both kept.
        if (!buffers.contains(b)) {
            buffers.add(b);
        }
    }

    /**
     * Add event that should be applied to every message logged
     * @param event event name
     * @param properties properties of the event
     */
    public static void addEventProperty(String event, Object properties) {
        // An existing key is replaced, so the latest properties given for an event are the ones
        // merged into records.
        if (eventProperties.containsKey(event)) {
            eventProperties.remove(event);
        }
        eventProperties.put(event, properties);
    }

    /**
     * Add logger to the streamer log vector
     *
     * @param l logger instance
     * @return true if logger was added, false if it already exists
     */
    public static boolean addLogger(com.dorvarex.android.sdk.logging.Logger l) {
        // Type comparison ignores case and the identifier is compared with ==. Either match
        // rejects the new logger, so a type must be freed with removeLogger before a replacement
        // can be added.
        for (com.dorvarex.android.sdk.logging.Logger log : loggers) {
            if (log.getType().equalsIgnoreCase(l.getType()) || log.getIdentifier() == l.getIdentifier()) {
                return false;
            }
        }
        loggers.add(l);
        return true;
    }

    /**
     * Apply configuration to the SDK's loggers. Nothing is done if the terminal or its configuration is missing.
     *
     * @param cloudPosTerminal terminal whose configuration is applied
     */
    public static synchronized void applyConfiguration(CloudPosTerminal cloudPosTerminal) {
        // Synchronized on the class, so two configurations cannot interleave their remove and add
        // of the device and endpoint loggers.
        if (cloudPosTerminal != null && cloudPosTerminal.getConfiguration() != null) {
            LogConfigurationProperties logConfigurationProperties = (LogConfigurationProperties) cloudPosTerminal.getAppliedConfigurationPropertyAs("logging", null, LogConfigurationProperties.class);
            if (logConfigurationProperties == null) {
                logConfigurationProperties = new LogConfigurationProperties();
                logConfigurationProperties.applyDefaultConfig();
            }

            // The custom fields are added before the deep copies below, so the device and endpoint
            // configurations inherit supportKey and mode. Mode falls back to "App" when
            // terminalMode is absent.
            logConfigurationProperties.addCustomField("supportKey", AnyPay.getSavedSupportKey());
            logConfigurationProperties.addCustomField("mode", (String) cloudPosTerminal.getAppliedConfigurationPropertyAs("terminalMode", "App", String.class));

            defaultLogger.applyConfiguration(logConfigurationProperties);

            // Separate deep copies keep device and endpoint overrides from changing the
            // configuration already applied to the default logger.
            LogConfigurationProperties deviceLoggingConfig = (LogConfigurationProperties) DeepCopy.copy(logConfigurationProperties);
            LogConfigurationProperties endpointLoggingConfig = (LogConfigurationProperties) DeepCopy.copy(logConfigurationProperties);

            LogConfigurationProperties cardReaderLoggingConfig = (LogConfigurationProperties) cloudPosTerminal.getAppliedConfigurationPropertyAs("cardReader.logging", null, LogConfigurationProperties.class);
            LogConfigurationProperties endpointLoggingUserConfig = (LogConfigurationProperties) cloudPosTerminal.getAppliedConfigurationPropertyAs("endpoint.logging", null, LogConfigurationProperties.class);

            // creating Device Logger.
            copyNonDefaultLogConfiguration(deviceLoggingConfig, cardReaderLoggingConfig);
            // The old logger is removed and stopped first, because addLogger refuses a second
            // logger of the same type; the endpoint logger below follows the same order.
            removeLogger("device");
            addLogger(deviceLogger = new com.dorvarex.android.sdk.logging.Logger("device", deviceLoggingConfig));

            // creating Endpoint Logger.
            copyNonDefaultLogConfiguration(endpointLoggingConfig, endpointLoggingUserConfig);
            removeLogger("endpoint");
            addLogger(endpointLogger = new com.dorvarex.android.sdk.logging.Logger("endpoint", endpointLoggingConfig));

            isConfigurationApplied = true;
        }
    }

    /**
     * Copy configuration from one {@link LogConfigurationProperties} instance to another based on config items that shouldn't be replicated/defaulted.
     * If the property in the userLoggingConfig differs from the default, the corresponding property config is copied to the generated logConfig.
     *
     * @param generatedLogConfig config object that will hold the other config
     * @param userLoggingConfig  config object that should be referenced
     */
    private static void copyNonDefaultLogConfiguration(LogConfigurationProperties generatedLogConfig, LogConfigurationProperties userLoggingConfig) {
        // A null user config leaves the generated copy unchanged. Object fields count as set when
        // non-null. The three numeric fields count as set when they differ from 15, 180 and 50000,
        // so a user batchingInterval of 30 is copied while 15 keeps the generated value.
        if (userLoggingConfig != null) {
            if (userLoggingConfig.logLevel != null)
                generatedLogConfig.logLevel = userLoggingConfig.logLevel;
            if (userLoggingConfig.streamLogTo != null)
                generatedLogConfig.streamLogTo = userLoggingConfig.streamLogTo;
            if (userLoggingConfig.remoteLoggingEnabled != null)
                generatedLogConfig.remoteLoggingEnabled = userLoggingConfig.remoteLoggingEnabled;
            if (userLoggingConfig.realtimeLoggingEnabled != null)
                generatedLogConfig.realtimeLoggingEnabled = userLoggingConfig.realtimeLoggingEnabled;
            if (userLoggingConfig.skipSequentialDuplicates != null)
                generatedLogConfig.skipSequentialDuplicates = userLoggingConfig.skipSequentialDuplicates;
            if (userLoggingConfig.batchingEnabled != null)
                generatedLogConfig.batchingEnabled = userLoggingConfig.batchingEnabled;
            if (userLoggingConfig.batchingInterval != 15)
                generatedLogConfig.batchingInterval = userLoggingConfig.batchingInterval;
            if (userLoggingConfig.realtimeLoggingTimeoutInterval != 180)
                generatedLogConfig.realtimeLoggingTimeoutInterval = userLoggingConfig.realtimeLoggingTimeoutInterval;
            if (userLoggingConfig.maxPayloadSize != 50000)
                generatedLogConfig.maxPayloadSize = userLoggingConfig.maxPayloadSize;
        }
    }

    /**
     * Resolves the class four frames up the current stack.
     *
     * @return the calling class, or null if it cannot be loaded
     */
    private static Class getCallingClass() {
        // Index 4 is fixed, so the result depends on the exact call depth between the caller and
        // this method.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        try {
            return Class.forName(stack[4].getClassName());
        } catch (ClassNotFoundException cnfe) {
            return null;
        }
    }

    /**
     * Builds a string representation of the calling method with line number.
     */
    static String getCallingMethodName() {
        // Scanning from index 3 skips every frame whose text starts with the package name plus
        // "Log". That covers LogStream, its anonymous double-brace maps and LogEventRecord. The
        // first other frame gives text such as "CardFlow.start L:42". The loop ends only by
        // returning, so the stack must contain such a frame.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // just grab the outermost caller method and its line number
        int outermostCallerStackLevel = 3;
        // start scanning at 3 to the outermost entry
        for (int i = outermostCallerStackLevel; ; i++) {
            String stackLine = stack[i].toString();
            // the first frame outside the logging classes is the caller
            if (!stackLine.startsWith("com.dorvarex.android.sdk.Log")) {
                String fileName = stack[i].getFileName();
                // file suffix is redundant and noisy
                fileName = fileName.replace(".java", "");
                return fileName + "." + stack[i].getMethodName() + " L:" + stack[i].getLineNumber();
            }
        }
    }

    private static HashMap<String, String> getCallingMethodNameAsMap() {
        // Same scan as getCallingMethodName, but the file (without ".java"), the method and the
        // line number are returned as separate strings under "file", "method" and "line".
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // just grab the outermost caller method and its line number
        int outermostCallerStackLevel = 3;
        // start scanning at 3 to the outermost entry
        for (int i = outermostCallerStackLevel; ; i++) {
            String stackLine = stack[i].toString();
            // the first frame outside the logging classes is the caller
            if (!stackLine.startsWith("com.dorvarex.android.sdk.Log")) {
                String fileName = stack[i].getFileName();
                // file suffix is redundant and noisy
                fileName = fileName.replace(".java", "");
                String methodName = stack[i].getMethodName();
                int lineNumber = stack[i].getLineNumber();
                HashMap<String, String> methodData = new HashMap<>();
                methodData.put("file", stack[i].getFileName().replace(".java", ""));
                methodData.put("method", stack[i].getMethodName());
                methodData.put("line", Integer.toString(stack[i].getLineNumber()));

                return methodData;
            }
        }
    }

    public static com.dorvarex.android.sdk.logging.Logger getLogger(String type) {
        // Reserved logs:
        // 1) "default" - default device log
        // 2) "device" - card reader log
        // 3) "endpoint" - endpoint log

        com.dorvarex.android.sdk.logging.Logger logger = null;
        // The type must be non-null. Reserved names resolve through the static fields. While
        // device or endpoint is still null, before applyConfiguration, the lookup falls through to
        // the list and then to the default logger, so the code here never returns null.
        if (type.equalsIgnoreCase("default")) {
            logger = defaultLogger;
        } else if (type.equalsIgnoreCase("device")) {
            logger = deviceLogger;
        } else if (type.equalsIgnoreCase("endpoint")) {
            logger = endpointLogger;
        }

        if (logger != null)
            return logger;

        for (com.dorvarex.android.sdk.logging.Logger log : loggers) {
            if (log.getType().equalsIgnoreCase(type)) {
                return log;
            }
        }

        return defaultLogger;
    }

    private static ch.qos.logback.classic.Logger getLoggerByType(String type) {
        // Same case-insensitive search as getLogger, but over the list only. It returns the
        // underlying logback logger, or the default logger's when nothing matches.
        for (com.dorvarex.android.sdk.logging.Logger log : loggers) {
            if (log.getType().equalsIgnoreCase(type)) {
                return log.getLogger();
            }
        }

        return defaultLogger.getLogger();
    }

    private static HashMap<String, Object> getMethodNameWithArgumentsAsMap(Object... methodParams) {
        HashMap<String, Object> data = new HashMap<>();
        if (methodParams != null) {
            try {
                // Even positions are keys (via toString) and odd positions are values, so
                // ("amount", 5, "currency", "EUR") gives {amount=5, currency=EUR}. A later
                // duplicate key overwrites an earlier one. An odd count or a null key throws
                // inside the try, which stops the loop but keeps the pairs already stored.
                for (int i=0; i<methodParams.length; i=i + 2) {
                    data.put(methodParams[i].toString(), methodParams[i + 1]);
                }
            } catch(Exception e) { }
        }
        return data;
    }
    /**
     * Builds a string representation of the given method and the provided parameters.
     * @return string representation of the given method and its params
     */
    private static String getMethodNameWithArgumentsAsString(MethodParam... methodParams) {
        // Varargs gives an empty array when called with no arguments, so "()" is appended only for
        // an explicit null. An empty array yields " with params:" and nothing after it.
        StringBuilder data = new StringBuilder(getCallingMethodName());
        if (methodParams != null) {
            data.append(" with params:");
            for (MethodParam param : methodParams) {
                data.append(System.lineSeparator() + param.toString());
            }
        } else {
            data.append("()");
        }

        return data.toString();
    }

    /**
     * Builds a string representation of the calling method name and the given values with their types.
     * @return string representation of the calling method and its params
     */
    private static String getMethodNameWithArgumentsAsString(Object... methodParams) {
        StringBuilder data = new StringBuilder();
        try {
            // Only the caller's method name is used, not its file or line. Types come from runtime
            // classes, with Object for null. For example, ("abc", null) called from run becomes
            // "run with 2 params:" followed by "String: abc" and "Object: (null)" lines, each
            // ending with a line separator.
            data.append(getCallingMethodNameAsMap().get("method"));
            if (methodParams != null && methodParams.length > 0) {
                data.append(" with " + methodParams.length + " params:");
                Class[] paramTypes = new Class[methodParams.length];
                for (int i = 0; i < methodParams.length; i++) {
                    paramTypes[i] = methodParams[i] == null ? Object.class : methodParams[i].getClass();
                }
                for (int i = 0; i < methodParams.length; i++) {
                    data.append(System.lineSeparator() + paramTypes[i].getSimpleName() + ": " + getStringRepresentation(methodParams[i]));
                }
            }
        } catch (Exception e) {
            // The failure is reported through Logger.logException, and the text built so far is
            // still returned.
            Logger.logException(e);
        }
        return data.toString();
    }

    /**
     * Builds a string representation of the given object
     */
    public static String getStringRepresentation(Object body) {
        StringBuilder value = new StringBuilder();
        // Null becomes "(null)", strings and StringBuilders are used as they are, and anything
        // else goes through Gson with nulls serialized, so a null field appears as "field":null.
        // Whichever branch runs, the result ends with a line separator.
        if (body == null) {
            value.append("(null)");
        } else if (body.getClass().isPrimitive() || body instanceof String || body instanceof StringBuilder) {
            value.append(body.toString());
        } else {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                value.append(gsonBuilder.create().toJson(body, body.getClass()));
            } catch (Exception e) {
                // This is reached only when Gson throws. Maps are then listed key by key, with
                // "(null)" for null values, and other objects fall back to toString.
                if (body instanceof Hashtable) {
                    value.append("{" + System.lineSeparator());
                    Hashtable payload = (Hashtable) body;
                    Iterator it = payload.keySet().iterator();
                    while (it.hasNext()) {
                        Object key = it.next();
                        value.append("    " + key.toString() + ": ");
                        Object keyValue = payload.get(key);
                        value.append(keyValue == null ? "(null)" : keyValue.toString());
                    }
                    value.append("\r\n" + "}");
                } else if (body instanceof Map) {
                    value.append("{\r\n");
                    Map payload = (Map) body;
                    Iterator it = payload.keySet().iterator();
                    while (it.hasNext()) {
                        Object key = it.next();
                        value.append("    " + key.toString() + ": ");
                        Object keyValue = payload.get(key);
                        value.append(keyValue == null ? "(null)" : keyValue.toString());
                    }
                    value.append(System.lineSeparator() + "}");
                } else {
                    value.append(body.toString());
                }
            }
        }
        value.append(System.lineSeparator());

        return value.toString();
    }

    /**
     * Initiate buffers
     */
    private static void initializeBuffersIfRequired() {
        // The null check makes this run once. HandlerThread.start may not be called twice, and
        // getLooper waits until the started thread has prepared its looper.
        if (writeBuffer == null) {
            writeBufferThread.start();
            writeBuffer = new Handler(writeBufferThread.getLooper());
            // Added together with the one-time thread start, so the streaming buffer enters the
            // list once.
            buffers.add(serverStreamingBuffer);
        }
    }

    /**
     * Remove buffer from stream
     * @param b
     */
    public static void removeBuffer(StringBuilder b) {
        buffers.remove(b);
    }

    /**
     * Remove event that should be applied to every message logged
     *
     * @param event event name
     */
    public static void removeEventProperty(String event) {
        eventProperties.remove(event);
    }

    public static boolean removeLogger(String type) {
        // Default logger cannot be removed
        if (type.equalsIgnoreCase("default")) {
            return false;
        }

        for (com.dorvarex.android.sdk.logging.Logger logger : loggers) {
            // Matching ignores case. The logger is stopped before it leaves the list, and the
            // method returns right after remove, so iteration never continues over the modified
            // list and only the first match is removed.
            if (type.equalsIgnoreCase(logger.getType())) {
                logger.stop();
                loggers.remove(logger);
                return true;
            }
        }

        return false;
    }

    public static boolean removeLogger(com.dorvarex.android.sdk.logging.Logger l) {
        return removeLogger(l.getType());
    }

    /**
     * Set streamer interval.
     * Streamer runs every n milliseconds
     *
     * @param millis
     */
    public static void setStreamingInterval(int millis) {
        // Values below one second are raised, so 500 becomes 1000. Any running timer is cancelled
        // and cleared under the lock, and on the first call the handler thread and streaming
        // buffer are set up.
        if (millis < 1000) {
            millis = 1000;
        }
        crossThreadedLock.lock();                               //Block Lock
        streamingInterval = millis;
        if (streamingTimer != null) {
            streamingTimer.cancel();
            streamingTimer = null;
        }
        initializeBuffersIfRequired();
        crossThreadedLock.unlock();                             //Block Lock
    }

    public static LogStream withContext(String context) {
        return new LogStream(context);
    }

    /**
     * Uses this stream's logger type and no extra map.
     */
    private void write(int level, LogServerDefaults type, String context, String message) {
        write(level, type.toString(), this.type, context, message, null);
    }

    /**
     * Static form that names the logger type explicitly instead of reading this.type.
     */
    private static void write(int level, LogServerDefaults type, String loggerType, String context, String message) {
        write(level, type.toString(), loggerType, context, message, null);
    }

    /**
     * The message is the empty string, so all content travels in the extra map.
     */
    private void write(int level, LogServerDefaults type, String context, HashMap<String, Object> extra) {
        write(level, type.toString(), this.type, context, "", extra);
    }

    /**
     * Asynchronously writes a message to the logger of the given type.
     */
    private static void write(int level, String serverType, String loggerType, String context, String message, HashMap<String, Object> extra) {
        // The record is built and logged on AsyncTask's executor, so the calling method returns at
        // once. Caller information must be collected before this point, because the worker's stack
        // no longer holds the caller. The logger is looked up when the task runs, so a logger
        // replaced by applyConfiguration in between is the one used.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                com.dorvarex.android.sdk.logging.Logger logger = getLogger(loggerType);
                // The record's timestamp and thread name are captured here, on the worker thread.
                LogEventRecord eventRecord = new LogEventRecord(logger, level, serverType, context, extra);
                ch.qos.logback.classic.Logger logbackLogger = logger.getLogger();
                int levelInt = eventRecord.getLevel().toInt();
                Level logbackLevel;
                // translate the slf4j level value into the logback level
                switch (levelInt) {
                    // SLF4J TRACE to ERROR are 0, 10, 20, 30 and 40. For example, Log.WARN gives
                    // SLF4J WARN (30), which becomes logback WARN.
                    case 0: logbackLevel = Level.TRACE; break;
                    case 10: logbackLevel = Level.DEBUG; break;
                    case 20: logbackLevel = Level.INFO; break;
                    case 30: logbackLevel = Level.WARN; break;
                    case 40: logbackLevel = Level.ERROR; break;
                    default: throw new IllegalArgumentException(levelInt + " not a valid level value");
                }
                // The record's argument map is the single format argument. LogStream's class name
                // is passed as the boundary class logback uses to locate caller data, and no
                // marker or throwable is passed.
                logbackLogger.log((org.slf4j.Marker) null, LogStream.class.getName(), Level.toLocationAwareLoggerInteger(logbackLevel), message, eventRecord.getArgumentArray(), null);
            }
        });
    }

    public void debug(String message) {
        // The "caller" value is computed in the anonymous map's initializer. That runs on the
        // calling thread inside a LogStream inner class, which the stack scan skips, so it finds
        // the method that called debug.
        write(Log.DEBUG, LogServerDefaults.DEBUG, this.context, message, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    /**
     * Writes at DEBUG priority with the error type label, using the message's toString.
     */
    public void debug(MeaningfulMessage message) {
        write(Log.DEBUG, LogServerDefaults.ERROR, this.context, message.toString(), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    /**
     * log debug message if condition is true
     * @param condition log message if this is true, otherwise don't
     * @param message the message to be logged
     */
    public void debugIf(boolean condition, String message) {
        if (condition) {
            debug(message);
        }
    }

    /**
     * Writes debugging level info to the log stream. include trace level information like method name and line number.
     * @param message format string
     * @param extra params
     */
    public void debugWithParams(String message, HashMap extra) {
        // The caller's map is changed in place, so it must be non-null and mutable. The same map
        // object is read later on the worker thread.
        extra.put("caller", getCallingMethodName());
        write(Log.DEBUG, LogServerDefaults.DEBUG, this.context, message, extra);
    }

    public void debugWithParams(String message, Object ...extra) {
        // An even count is treated as key/value pairs, so ("id", 7) gives {id=7, caller=...}. An
        // odd count, such as ("x"), is appended to the message as text that ends in a "String: x"
        // line.
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.DEBUG, LogServerDefaults.DEBUG, this.context, message, data);
        } else {
            write(Log.DEBUG, LogServerDefaults.DEBUG, this.context, message + " " + getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public void emvTags(String message, EmvPayload payload) {
        // No caller entry is added here. The payload is rendered on its own line after the
        // message.
        write(Log.INFO, LogServerDefaults.PAYLOAD, this.context, message + System.lineSeparator() + getStringRepresentation(payload));
    }

    public void error(String message) {
        write(Log.ERROR, LogServerDefaults.ERROR, this.context, message, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    /**
     * Write an error level event if condition is true
     * @param condition the condition to be evaluated
     * @param message message to be logged if condition is true
     */
    public void errorIf(boolean condition, String message) {
        if (condition) {
            error(message);
        }
    }

    public void errorWithParams(String message, Object... extra) {
        // Same even/odd split as debugWithParams, at ERROR priority.
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.ERROR, LogServerDefaults.ERROR, this.context, message, data);
        } else {
            write(Log.ERROR, LogServerDefaults.ERROR, this.context, message + " " + getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public void errorWithParams(Object... extra) {
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            // With no message, the even form logs an empty message and carries the pairs only in
            // the extra map.
            write(Log.ERROR, LogServerDefaults.ERROR, this.context, data);
        } else {
            write(Log.ERROR, LogServerDefaults.ERROR, this.context, getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public void error(MeaningfulMessage message) {
        write(Log.ERROR, LogServerDefaults.ERROR, this.context, message.toString(), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void event() {
        // Logs an empty message whose only content is the caller entry.
        write(Log.DEBUG, LogServerDefaults.EVENT, this.context, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void eventByName(String eventName) {
        // Unlike most methods, no caller entry is attached.
        write(Log.DEBUG, LogServerDefaults.EVENT, this.context, eventName);
    }

    public void eventByNameWithParams(String eventName, Object... extra) {
        // Always uses the text form, even for an even number of arguments. The event name and the
        // rendered arguments are joined with a dash.
        write(Log.DEBUG, LogServerDefaults.EVENT, this.context, eventName + "-" + getMethodNameWithArgumentsAsString(extra));
    }

    public void eventWithParams(Object... extra) {
        write(Log.DEBUG, LogServerDefaults.EVENT, this.context, getMethodNameWithArgumentsAsString(extra));
    }

    public void exception(String message, Throwable e) {
        // Two records are written: a one-line summary with the class name and message, then the
        // full stack text. With a null message, as from exception(Throwable), the summary starts
        // with "null: ".
        String exceptionMessage = message + ": " + e.getClass().getName() + " " + e.getMessage();
        String stackDump = android.util.Log.getStackTraceString(e);

        write(Log.ERROR, LogServerDefaults.ERROR, this.context, exceptionMessage);
        write(Log.ERROR, LogServerDefaults.ERROR, this.context, stackDump);
    }

    public void exception(Throwable e) {
        exception(null, e);
    }

    public void info(String message) {
        write(Log.INFO, LogServerDefaults.INFO, this.context, message, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void infoWithParams(String message, Object... extra) {
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.INFO, LogServerDefaults.INFO, this.context, message, data);
        } else {
            write(Log.INFO, LogServerDefaults.INFO, this.context, message + " " + getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public void infoWithParams(String message, HashMap message1) {
        // As with debugWithParams given a map, the passed map gains the caller entry in place.
        message1.put("caller", getCallingMethodName());
        write(Log.INFO, LogServerDefaults.INFO, this.context, message, message1);
    }

    public void payload(String payloadName, Object payload) {
        // The payload is rendered after the name on a new line; the three-argument overload lets
        // the caller choose the Android priority.
        write(Log.INFO, LogServerDefaults.PAYLOAD, this.context, payloadName + System.lineSeparator() + getStringRepresentation(payload));
    }

    public void payload(String payloadName, Object payload, int level) {
        write(level, LogServerDefaults.PAYLOAD, this.context, payloadName + System.lineSeparator() + getStringRepresentation(payload));
    }

    /**
     * all http traffic has a generic format that is easily represented here.
     *
     * @param session
     */
    public void recordHttpSession(HTTPSession session) {
        recordHttpSession(session, null);
    }
    public void recordHttpSession(HTTPSession session, TransactionSequenceState tss) {
        if (session == null)
            return;

        // Filtering and detail follow the logback level of the logger chosen by this.type. At
        // INFO, POST requests to URLs containing "/logs" and GET requests to "/messages" are
        // dropped; at DEBUG only the "/logs" POST is dropped.
        ch.qos.logback.classic.Logger logger = getLogger(this.type).getLogger();
        ch.qos.logback.classic.Level logLevel = logger.getLevel();

        if (logLevel == ch.qos.logback.classic.Level.INFO) {
            if ((session.url.contains("/logs") && session.method.equalsIgnoreCase("POST"))
                    || (session.url.contains("/messages") && session.method.equalsIgnoreCase("GET")))
                return;
        } else if (logLevel == ch.qos.logback.classic.Level.DEBUG) {
            if ((session.url.contains("/logs") && session.method.equalsIgnoreCase("POST")))
                return;
        }

        // The request line uses empty text for a null method, URL or protocol.
        StringBuilder info = new StringBuilder("\n");
        info.append(session.method == null ? "" : session.method)
            .append(" ")
            .append(session.url == null ? "" : session.url)
            .append(" ")
            .append(session.protocol == null ? "" : session.protocol)
            .append(System.lineSeparator());

        // Headers and bodies are added only at DEBUG or TRACE; INFO gets just the request and
        // response lines.
        boolean includeHeaders = logLevel == ch.qos.logback.classic.Level.DEBUG || logLevel == ch.qos.logback.classic.Level.TRACE;

        if (includeHeaders) {
            if (session.requestHeaders != null) {
                Iterator<Map.Entry<String, String>> iterator = session.requestHeaders.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> header = iterator.next();
                    info.append(header.getKey()).append(": ").append(header.getValue()).append(System.lineSeparator());
                }
            }
            if (!TextUtils.isEmpty(session.requestBody)) {
                info.append(session.requestBody).append(System.lineSeparator());
            }
        }

        if (session.responseCode != null) {
            // At INFO the response line is followed by the Content-Length header when the response
            // has one. At every other level that slot stays empty.
            info.append("---------------------------\nResponse: ")
                .append(session.responseCode)
                .append(" ")
                .append(session.url == null ? "" : session.url)
                .append("\n")
                .append(logLevel == ch.qos.logback.classic.Level.INFO ? session.responseHeaders != null && session.responseHeaders.get("Content-Length") != null ? "Content-Length: " + session.responseHeaders.get("Content-Length") : "" : "");

            if (includeHeaders) {
                if (session.responseHeaders != null) {
                    Iterator<Map.Entry<String, String>> iterator = session.responseHeaders.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> header = iterator.next();
                        info.append(header.getKey()).append(": ").append(header.getValue()).append(System.lineSeparator());
                    }
                }
                if (!TextUtils.isEmpty(session.response)) {
                    info.append(session.response);
                }
            }
        }

        info.append(System.lineSeparator());

        // Only DEBUG, TRACE and INFO produce output; at any other level, including a null level,
        // the text is built but not written. A sequence state is attached as a "descriptor" pair,
        // which takes the key/value path of the WithParams methods.
        if (logLevel == ch.qos.logback.classic.Level.DEBUG) {
            if (tss != null) {
                this.debugWithParams(info.toString(), "descriptor", tss.getValue());
            } else {
                this.debug(info.toString());
            }
        } else if (logLevel == ch.qos.logback.classic.Level.TRACE) {
            if (tss != null) {
                this.verboseWithParams(info.toString(), "descriptor", tss.getValue());
            } else {
                this.verbose(info.toString());
            }
        } else if (logLevel == ch.qos.logback.classic.Level.INFO) {
            if (tss != null) {
                this.infoWithParams(info.toString(), "descriptor", tss.getValue());
            } else {
                this.info(info.toString());
            }
        }
    }

    public void request(String requestUrl, String requestBody) {
        // An empty or null body is logged as a GET, anything else as a POST.
        request(requestUrl, TextUtils.isEmpty(requestBody) ? "GET" : "POST", requestBody);
    }

    public void request(String requestUrl, String method, String requestBody) {
        try {
            StringBuilder msgBuilder = new StringBuilder(method + " " + requestUrl + System.lineSeparator())
                    .append(requestBody);

            // Logged at INFO with the payload type and no caller entry. A failure while building
            // the text is logged at ERROR instead.
            write(Log.INFO, LogServerDefaults.PAYLOAD,  this.context, msgBuilder.toString());
        } catch (Exception e) {
            write(Log.ERROR, LogServerDefaults.PAYLOAD, this.context, "Payload logging failed: " + e.getMessage());
        }
    }

    public void response(String requestUrl, String responseBody) {
        // Used when no status code is known; "???" goes through the same formatting as a numeric
        // code.
        response(requestUrl, "???", responseBody);
    }

    public void response(String requestUrl, int responseCode, String responseBody) {
        response(requestUrl, Integer.toString(responseCode), responseBody);
    }

    public void response(String requestUrl, String responseCode, String responseBody) {
        try {
            // The message has three parts: the URL line, an HTTP line with the code and the text
            // HttpUtils gives for it, then the body.
            StringBuilder msgBuilder = new StringBuilder("Response from " + requestUrl + System.lineSeparator())
                    .append("HTTP " + responseCode + " (" + HttpUtils.httpStatusCodeToString(responseCode) + ")" + System.lineSeparator())
                    .append(responseBody);

            write(Log.INFO, LogServerDefaults.PAYLOAD,  this.context, msgBuilder.toString());
        } catch (Exception e) {
            write(Log.ERROR, LogServerDefaults.PAYLOAD, this.context, "Payload logging failed: " + e.getMessage());
        }
    }

    public void setProxyInsertionPoint(String message) {
        // Uses the fixed context "PROXY_INSERTION_POINT" in place of this stream's context and
        // writes at ERROR with the payload type.
        write(Log.ERROR, LogServerDefaults.PAYLOAD, "PROXY_INSERTION_POINT", message);
    }

    private void write(int level, LogServerDefaults type, String context, String message, HashMap<String, Object> extra) {
        // Full form used by the level methods: the server label comes from the enum and the logger
        // type from this stream.
        write(level, type.toString(), this.type, context, message, extra);
    }

    public void trace() {
        // Writes an empty message carrying only the caller, at VERBOSE, which LogEventRecord maps
        // to TRACE.
        write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void trace(MethodParam... extra) {
        // Chosen by overload resolution when every argument is a MethodParam. The text begins with
        // the caller's file, method and line.
        write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void trace(Object... extra) {
        // Same even/odd split as debugWithParams; the even form writes an empty message with the
        // pairs.
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, data);
        } else {
            write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public void verbosPayload(String payloadName, Object payload) {
        // VERBOSE priority, so the record is logged at TRACE.
        write(Log.VERBOSE, LogServerDefaults.PAYLOAD, this.context, payloadName + System.lineSeparator() + getStringRepresentation(payload));
    }

    public void verbose(String message) {
        // Logs at TRACE with the "info" type label, whereas verboseWithParams uses the "debug"
        // label.
        write(Log.VERBOSE, LogServerDefaults.INFO, this.context, message, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void verboseIf(boolean condition, String message) {
        if (condition) {
            verbose(message);
        }
    }

    public void verboseWithParams(String message, Object... extra) {
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, message, data);
        } else {
            write(Log.VERBOSE, LogServerDefaults.DEBUG, this.context, message + " " + getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    /**
     * Write a warning level event if condition is true
     * @param condition condition to be evaluated
     * @param message message to be logged if condition is true
     */
    public void warnIf(boolean condition, String message) {
        if (condition) {
            warning(message);
        }
    }

    public void warning(String message) {
        write(Log.WARN, LogServerDefaults.WARNING, this.context, message, new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
    }

    public void warning(MeaningfulMessage message) {
        // Delegating through warning(String) adds a LogStream frame, which the caller scan skips,
        // so the recorded caller is still the code that called this method.
        warning(message.toString());
    }

    public void warningWithParams(String message, Object... extra) {
        if ((extra.length & 1) == 0) {
            HashMap<String, Object> data = getMethodNameWithArgumentsAsMap(extra);
            data.put("caller", getCallingMethodName());
            write(Log.WARN, LogServerDefaults.WARNING, this.context, message, data);
        } else {
            write(Log.WARN, LogServerDefaults.WARNING, this.context, message + " " + getMethodNameWithArgumentsAsString(extra), new HashMap<String, Object>() {{ put("caller", getCallingMethodName()); }});
        }
    }

    public LogStream withType(String type) {
        // Changes this stream and returns it for chaining. Later writes from this instance go to
        // the logger of the new type, resolved when each task runs.
        this.type = type;

        return this;
    }

    /**
     * A name/value pair rendered as "name: " followed by getStringRepresentation of the value, so
     * each rendering ends with a line separator.
     */
    public static class MethodParam {
        public String paramName;
        public Object paramValue;

        public MethodParam(String name, Object value) {
            this.paramName = name;
            this.paramValue = value;
        }

        @Override
        public String toString() {
            StringBuilder data = new StringBuilder(paramName + ": ");
            data.append(getStringRepresentation(paramValue));
            return data.toString();
        }
    }

}
