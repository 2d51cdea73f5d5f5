/*
 * Wraps a named logback logger and wires appenders onto it from a LogConfigurationProperties: a
 * logcat appender at construction, then optional file, HTTP and WebSocket appenders each time
 * applyConfiguration runs. Those three are found again by name on the underlying logger, so
 * repeated calls reconfigure, attach or detach them. Because LoggerContext.getLogger returns the
 * same logger for the same name, instances built with the same type share those appenders. A timer
 * may later switch the HTTP appender from realtime back to batching, and stop() cancels it and
 * tears everything down.
 */
package com.dorvarex.android.sdk.logging;

import android.text.TextUtils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.util.CryptoUtility;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.LoggerFactory;

public class Logger {
    private String type;
    /**
     * Short tag for this logger. Constructors without an identifier take the first character of
     * type, and getIdentifier falls back to that when this is zero.
     */
    private char identifier;

    private ch.qos.logback.classic.Logger logger;
    /**
     * Replaced by applyConfiguration. The default instance has null Booleans, so file, remote and
     * realtime features stay off until a configuration is applied.
     */
    private LogConfigurationProperties configuration = new LogConfigurationProperties();
    /**
     * Created only when a new HTTP appender starts in realtime mode; stop() cancels it.
     */
    private Timer rtDisableTimer;

    /**
     * Chooses SyncHTTPBatchAppender (true) or AsyncHTTPBatchAppender (false). The casts in
     * applyHTTPConfig and in the timer task use the current value, so this must be set through
     * setRemoteSync before the HTTP appender is first created.
     */
    private boolean remoteSync = true;


    /**
     * Throws if type is empty, since its first character becomes the identifier.
     */
    public Logger(String type) {
        this.type = type;
        this.identifier = type.charAt(0);

        // Apply default logger
        this.setDefaultLogger();
    }

    public Logger(String type, char identifier) {
        this.type = type;
        this.identifier = identifier;

        // Apply default logger
        this.setDefaultLogger();
    }

    /**
     * The configuration is applied after the logcat appender is in place. Exceptions inside
     * applyConfiguration are caught there, so construction still completes.
     */
    public Logger(String type, LogConfigurationProperties configuration) {
        this.type = type;
        this.identifier = type.charAt(0);

        // Apply default logger and configuration
        this.setDefaultLogger();
        this.applyConfiguration(configuration);
    }

    public Logger(String type, char identifier, LogConfigurationProperties configuration) {
        this.type = type;
        this.identifier = identifier;

        // Apply default logger and configuration
        this.setDefaultLogger();
        this.applyConfiguration(configuration);
    }


    /**
     * Points an HTTP appender at streamLogTo when that is non-empty and copies the realtime flag,
     * with null treated as false. The cast follows remoteSync, so the appender must have been
     * built under the same setting.
     */
    private void applyHTTPConfig(AbstractHTTPAppender httpBatchAppender) {
        if (!TextUtils.isEmpty(configuration.streamLogTo))
            httpBatchAppender.setEndpointUrl(configuration.streamLogTo);
        if (remoteSync) {
            ((SyncHTTPBatchAppender) httpBatchAppender).setRealtimeEnabled(configuration.realtimeLoggingEnabled != null ?
                    configuration.realtimeLoggingEnabled : false);
        } else {
            ((AsyncHTTPBatchAppender) httpBatchAppender).setRealtimeEnabled(configuration.realtimeLoggingEnabled != null ?
                    configuration.realtimeLoggingEnabled : false);
        }
    }

    /**
     * Converts a level name regardless of case, e.g. "verbose" to TRACE and "warn" to WARN. Any
     * other name, including "ERROR" or an unknown one like "FATAL", gives ERROR. A null name
     * throws from toUpperCase.
     */
    private Level mapLogLevel(String logLevel) {
        Level level = Level.ERROR;
        switch (logLevel.toUpperCase()) {
            case "ALL":
                level = Level.ALL;
                break;
            case "DEBUG":
                level = Level.DEBUG;
                break;
            case "INFO":
                level = Level.INFO;
                break;
            case "TRACE":
            case "VERBOSE":
                level = Level.TRACE;
                break;
            case "WARN":
                level = Level.WARN;
                break;
        }
        return level;
    }

    /**
     * Attaches a started logcat appender with a level-and-message pattern and turns off
     * additivity, so events are not also passed to the appenders of ancestor loggers.
     */
    private void setDefaultLogger() {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        encoder.setPattern("%-5level - %msg%n");
        encoder.start();
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(encoder);
        logcatAppender.start();

        this.logger = lc.getLogger(type);
        this.logger.addAppender(logcatAppender);
        this.logger.setAdditive(false);
    }

    /**
     * Stores the new configuration and then reconciles each optional appender with it in turn:
     * file, then HTTP, then WebSocket, and finally the level. Any exception jumps to the empty
     * catch and skips the remaining steps, the level included.
     */
    public void applyConfiguration(LogConfigurationProperties configurationProperties) {

        try {
            this.configuration = configurationProperties;
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            this.logger = lc.getLogger(type); //Get the main logger object
            // Terminal mode comes from the custom field "mode" and defaults to "Cloud". A
            // non-String value there fails the cast and ends the method.
            String terminalMode = (String) configurationProperties.getCustomFields().getOrDefault("mode", "Cloud");
            // The file appender is kept when it is present and logToFile is true. It is stopped
            // and detached when logToFile is null or false, and it is built only when absent and
            // logToFile is true.
            RollingFileAppender fileAppender = (RollingFileAppender) logger.getAppender("FILE_APPENDER");
            if (fileAppender != null) {
                if (configuration.logToFile == null || !configuration.logToFile) {
                    fileAppender.stop();
                    this.logger.detachAppender(fileAppender);
                }
            } else {
                if (configuration.logToFile != null && configuration.logToFile) {
                    PatternLayoutEncoder encoder = new PatternLayoutEncoder();
                    encoder.setContext(lc);
                    encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
                    encoder.start();
                    LoggingLayout layout = new LoggingLayout(terminalMode);
                    layout.setContext(lc);
                    layout.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
                    layout.start();

                    SyncRollingFileAppender rollingFileAppender = SyncRollingFileAppender.getInstance();
                    rollingFileAppender.setAppend(true);
                    rollingFileAppender.setContext(lc);
                    rollingFileAppender.setName("FILE_APPENDER");

                    TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy();
                    // A bare %d rolls daily, writing files named app.<date>.log in the app's
                    // internal files directory.
                    rollingPolicy.setFileNamePattern(SDKManager.getAppContext().getFilesDir() + "/app.%d.log");
                    rollingPolicy.setParent(rollingFileAppender);
                    rollingPolicy.setContext(lc);
                    rollingPolicy.start();
                    rollingFileAppender.setRollingPolicy(rollingPolicy);
                    rollingFileAppender.setEncoder(encoder);
                    rollingFileAppender.start();
                    this.logger.addAppender(rollingFileAppender);
                }
            }
            //Create HTTP Appender
            if (!TextUtils.isEmpty(this.configuration.streamLogTo)) {
                // Runs only when streamLogTo is non-empty. A missing appender is created only when
                // remoteLoggingEnabled is true, while an existing one is reconfigured regardless
                // of that flag.
                AbstractHTTPAppender httpAppender = (AbstractHTTPAppender) logger.getAppender(type + "_HTTP_APPENDER");
                if (httpAppender == null) {
                    if (configuration.remoteLoggingEnabled != null && configuration.remoteLoggingEnabled) {
                        if (remoteSync) {
                            httpAppender = new SyncHTTPBatchAppender();
                        } else {
                            httpAppender = new AsyncHTTPBatchAppender();
                        }
                        // Realtime mode sets an interval of 5 in place of batchingInterval (15 by
                        // default). When realtimeLoggingEnabled is null, the appender keeps its
                        // own interval.
                        if (configuration.realtimeLoggingEnabled != null)
                            ((AbstractHTTPAppender<ILoggingEvent>) httpAppender).setBatchingInterval(configuration.realtimeLoggingEnabled ? 5 : configuration.batchingInterval);
                        // Configuration, context and name are all set before start(), and the
                        // appender is attached only once started.
                        applyHTTPConfig(httpAppender);
                        httpAppender.setContext(lc);
                        httpAppender.setName(type + "_HTTP_APPENDER");
                        httpAppender.start();
                        logger.addAppender(httpAppender);
                        //Disable realtime after the configured timeout
                        if (configuration.realtimeLoggingEnabled != null && configuration.realtimeLoggingEnabled) {
                            // The task runs once on the Timer's own thread after
                            // realtimeLoggingTimeoutInterval seconds, e.g. 180 * 1000 = 180000 ms
                            // with the default.
                            rtDisableTimer = new Timer();

                            rtDisableTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The appender is looked up again by name at run time. If it
                                    // was detached meanwhile, only the configuration flag is
                                    // cleared.
                                    AbstractHTTPAppender appender = ((AbstractHTTPAppender) logger.getAppender(type + "_HTTP_APPENDER"));

                                    configuration.realtimeLoggingEnabled = false;

                                    if (appender != null) {
                                        if (remoteSync)
                                            ((SyncHTTPBatchAppender) appender).setRealtimeEnabled(false);
                                        else
                                            ((AsyncHTTPBatchAppender) appender).setRealtimeEnabled(false);
                                        // Restores the configured batchingInterval after realtime
                                        // is switched off, then calls reset() as the reconfigure
                                        // path does.
                                        appender.setBatchingInterval(configuration.batchingInterval);
                                        appender.reset();
                                    }
                                }
                            }, configuration.realtimeLoggingTimeoutInterval * 1000);
                        }
                    }
                } else {
                    // An already attached appender is reconfigured in place with the same interval
                    // rule, then reset.
                    if (configuration.realtimeLoggingEnabled != null)
                        ((AbstractHTTPAppender<ILoggingEvent>) httpAppender).setBatchingInterval(configuration.realtimeLoggingEnabled ? 5 : configuration.batchingInterval);
                    applyHTTPConfig(httpAppender);
                    httpAppender.reset();
                }
            }
            //Create WS Appender
            String timestamp = Long.toString(System.currentTimeMillis());
            // WebSocket streaming needs a supportKey custom field. Two values are chained from it
            // through CryptoUtility.getSha256HashInHex and the current millisecond timestamp:
            // terminalKey over supportKey, the digest of supportKey and the timestamp, then hash
            // over terminalKey, the timestamp and supportKey, all joined with colons.
            String supportKey = (String) configurationProperties.getCustomFields().getOrDefault("supportKey", null);
            String terminalKey = null;
            String hash = null;
            if (!TextUtils.isEmpty(supportKey)) {
                terminalKey = CryptoUtility.getSha256HashInHex(supportKey + ":" + CryptoUtility.getSha256HashInHex(supportKey) + ":" + timestamp);
                hash = CryptoUtility.getSha256HashInHex(terminalKey + ":" + timestamp + ":" + supportKey);
            }
            WebSocketAppender wsAppender = (WebSocketAppender) logger.getAppender("WS_APPENDER");
            if (wsAppender != null) {
                if (
                    !TextUtils.isEmpty(supportKey)
                        && !wsAppender.getConnectionUrl().equalsIgnoreCase(CloudAPI.LOG_API_BASE_URL.replace("https://", "wss://") + "supportKey/" + supportKey + "/logging")) {
                    wsAppender.stopWSConnection();
                    HashMap<String, String> wsHeaders = new HashMap<>();
                    wsHeaders.put("Timestamp", timestamp);
                    wsHeaders.put("TerminalKey", terminalKey);
                    wsHeaders.put("Hash", hash);
                    wsAppender.setConnectionHeaders(wsHeaders);
                    wsAppender.setConnectionUrl(CloudAPI.LOG_API_BASE_URL.replace("https://", "wss://") + "supportKey/" + supportKey + "/logging");
                    wsAppender.startWSConnection();
                }
                // This check runs after any reconnect, so an appender whose URL just changed is
                // still stopped and detached when remote logging is off.
                if (configuration.remoteLoggingEnabled == null || !configuration.remoteLoggingEnabled) {
                    //Stop services and remove from logger
                    wsAppender.stop();
                    this.logger.detachAppender(wsAppender);
                }
            } else {
                // A new WebSocket appender needs remote logging on and a non-empty supportKey. The
                // timestamp is never empty, and terminalKey and hash are computed only when
                // supportKey is non-empty.
                if (configuration.remoteLoggingEnabled != null
                        && configuration.remoteLoggingEnabled
                        && !TextUtils.isEmpty(supportKey)
                        && !TextUtils.isEmpty(timestamp)
                        && !TextUtils.isEmpty(terminalKey)
                        && !TextUtils.isEmpty(hash)) {

                    wsAppender = WebSocketAppender.getInstance();
                    try {
                        wsAppender.setConnectionUrl(CloudAPI.LOG_API_BASE_URL.replace("https://", "wss://") + "supportKey/" + supportKey + "/logging");
                        HashMap<String, String> wsHeaders = new HashMap<>();
                        wsHeaders.put("Timestamp", timestamp);
                        wsHeaders.put("TerminalKey", terminalKey);
                        wsHeaders.put("Hash", hash);
                        wsAppender.setConnectionHeaders(wsHeaders);
                        wsAppender.setTerminalMode(terminalMode);
                        wsAppender.setContext(lc);
                        wsAppender.setName("WS_APPENDER");
                        wsAppender.start();
                    } catch (Exception e) {
                        // If setting up or starting the appender fails, the method returns before
                        // attaching it and before the log level is set.
                        return;
                    }
                    logger.addAppender(wsAppender);
                }
            }
            // The level is applied last. A null logLevel throws in mapLogLevel and is absorbed by
            // the outer catch, which leaves the previous level in place.
            logger.setLevel(mapLogLevel(configuration.logLevel));
        } catch (Exception e) {
        }
    }

    /**
     * Adds a WebSocket appender outside applyConfiguration, and only if none is attached yet. It
     * reads remoteLoggingEnabled from the stored configuration, so nothing is added until a
     * configuration with remote logging on has been applied. Unlike in applyConfiguration, a
     * failure in start() reaches the caller.
     */
    public void applyWebsocketAppender(String supportKey, String terminalMode) {
        WebSocketAppender websocketAppender = (WebSocketAppender) logger.getAppender("WS_APPENDER");
        if (websocketAppender == null) {
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            String timestamp = Long.toString(System.currentTimeMillis());
            String terminalKey = null;
            String hash = null;
            if (!TextUtils.isEmpty(supportKey)) {
                terminalKey = CryptoUtility.getSha256HashInHex(supportKey + ":" + CryptoUtility.getSha256HashInHex(supportKey) + ":" + timestamp);
                hash = CryptoUtility.getSha256HashInHex(terminalKey + ":" + timestamp + ":" + supportKey);
            }

            if (configuration.remoteLoggingEnabled != null
                    && configuration.remoteLoggingEnabled
                    && !TextUtils.isEmpty(supportKey)
                    && !TextUtils.isEmpty(timestamp)
                    && !TextUtils.isEmpty(terminalKey)
                    && !TextUtils.isEmpty(hash)) {

                websocketAppender = WebSocketAppender.getInstance();
                websocketAppender.setConnectionUrl(CloudAPI.LOG_API_BASE_URL.replace("https://", "wss://") + "supportKey/" + supportKey + "/logging");
                HashMap<String, String> wsHeaders = new HashMap<>();
                wsHeaders.put("Timestamp", timestamp);
                wsHeaders.put("TerminalKey", terminalKey);
                wsHeaders.put("Hash", hash);
                websocketAppender.setConnectionHeaders(wsHeaders);
                websocketAppender.setTerminalMode(terminalMode);
                websocketAppender.setContext(lc);
                websocketAppender.setName("WS_APPENDER");
                websocketAppender.start();
                logger.addAppender(websocketAppender);
            }
        }
    }

    /**
     * Cancels the timer first, so a scheduled realtime timeout that has not yet started never
     * runs. Then every appender, logcat included, is stopped and detached. The wrapped logger
     * stays referenced, so applyConfiguration can attach appenders again.
     */
    public void stop() {
        if (rtDisableTimer != null) {
            rtDisableTimer.cancel();
            rtDisableTimer = null;
        }
        this.logger.detachAndStopAllAppenders();
    }

    public LogConfigurationProperties getConfiguration() {
        return configuration;
    }

    public char getIdentifier() {
        // A zero identifier, e.g. from new Logger("Network", '\0'), falls back to the first
        // character of type, here 'N'.
        return identifier == 0 ? type.charAt(0) : identifier;
    }

    public ch.qos.logback.classic.Logger getLogger() {
        return this.logger;
    }

    public String getType() {
        return type;
    }

    public boolean isRemoteSync() {
        return remoteSync;
    }

    /**
     * Updates both the stored configuration and the live logger. Unlike applyConfiguration, a null
     * name throws to the caller.
     */
    public void setLogLevel(String logLevel) {
        this.configuration.logLevel = logLevel;
        this.logger.setLevel(mapLogLevel(logLevel));
    }

    /**
     * Affects only HTTP appenders created afterwards; see remoteSync.
     */
    public void setRemoteSync(boolean remoteSync) {
        this.remoteSync = remoteSync;
    }
}
