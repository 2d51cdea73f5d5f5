/*
 * Streams logback events over a WebSocket connection as JSON messages through one shared appender
 * instance. start opens the connection through WebSocketClient and prepares the layout. append
 * renders each event with that layout, copies selected context values from the event's first
 * argument into a short-keyed map, and sends both. Listener callbacks track the connection status,
 * run a 30-second ping loop once the socket opens, and answer two kinds of INFO request from the
 * server: a terminal status request, and a logging config update that switches three loggers to
 * VERBOSE for a limited time. start and stop are reference counted, so only the first start
 * connects and only the last matching stop disconnects and releases the layout.
 */
package com.dorvarex.android.sdk.logging;

import android.text.TextUtils;

import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.Layout;

import com.dorvarex.android.sdk.CloudPosTerminalMessageQueue;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.models.CloudPosTerminalConnectionStatus;
import com.dorvarex.android.sdk.models.InfoWebsocketMessage;
import com.dorvarex.android.sdk.models.Origin;
import com.dorvarex.android.sdk.models.WebSocketMessage;
import com.dorvarex.android.sdk.services.WebSocketClient;
import com.dorvarex.android.sdk.services.WebSocketClientListener;
import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

/**
 * E is generic only to fit AppenderBase; append casts every event to LoggingEvent, so the events
 * must be classic logback logging events.
 */
public class WebSocketAppender<E> extends AppenderBase<E> {
    /**
     * Created eagerly during class initialization. While this runs INSTANCE is still null, so the
     * constructor guard lets this first construction through and rejects any later one.
     */
    private static final WebSocketAppender INSTANCE = new WebSocketAppender();
    private GenericEventListenerWithParam<CloudPosTerminalConnectionStatus> OnConnectionStatusChanged;
    /**
     * Handed unchanged to the WebSocketClient builder each time a connection is built, so changes
     * apply only to the next startWSConnection.
     */
    private Map<String, String> connectionHeaders;
    /**
     * Written by startWSConnection, stopWSConnection and the listener callbacks, which may run on
     * the client's threads. startWSConnection reads it to decide whether to reuse the current
     * connection.
     */
    private CloudPosTerminalConnectionStatus connectionStatus;
    private String connectionUrl;
    private ScheduledFuture<?> futureTask;
    protected boolean layoutCreatedImplicitly = false;
    protected Layout<E> layout;
    private String pattern;
    private ScheduledExecutorService scheduledExecutor;
    private String terminalMode;
    private WebSocketClient webSocketClient;
    /**
     * Renders an ISO-style UTC timestamp, the level left-aligned in five columns, the logger name,
     * the message and a line break. It is used only when no pattern has been set.
     */
    public final String DEFAULT_LAYOUT_PATTERN = "%d{\"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\",UTC} %-5level %logger: %m%n";
    /**
     * Counts start calls that have not yet been matched by stop. It is read and written only
     * inside synchronized (this).
     */
    private int refCount = 0;
    /**
     * Guards verboseRestoreTimer and savedLogLevels, which the socket message callback and the
     * restore timer thread both touch.
     */
    private final Object verboseLock = new Object();
    private Timer verboseRestoreTimer;
    /**
     * Holds the levels in the order default, device, endpoint (indexes 0, 1, 2). It is set only
     * when no restore is pending.
     */
    private String[] savedLogLevels;

    private WebSocketAppender() {
        if (this.INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    public static WebSocketAppender getInstance() {
        return INSTANCE;
    }

    private void sendMessage(WebSocketMessage message) {
        // webSocketClient must be non-null here, so this works only between startWSConnection and
        // stopWSConnection.
        this.webSocketClient.sendMessage(message.toJson());
    }

    private void sendPing() {
        sendMessage(new WebSocketMessage("PING"));
    }

    private void startPinging() {
        // onOpen runs again after every reconnect, so any earlier executor is shut down first to
        // keep only one ping loop alive.
        stopPinging();
        // Daemon thread so the keep-alive pings never block shutdown
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public final Thread newThread(Runnable runnable) {
                Thread newThread = Executors.defaultThreadFactory().newThread(runnable);
                newThread.setName("websocket-ping");
                newThread.setDaemon(true);
                return newThread;
            }
        });
        // The first ping goes out 30 seconds after opening, and each later ping goes out 30
        // seconds after the previous one finishes.
        this.futureTask = this.scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            public final void run() {
                WebSocketAppender.this.sendPing();
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    private void stopPinging() {
        if (this.futureTask != null) {
            // cancel(true) also interrupts a ping that is in progress. The fields are then nulled
            // so the next startPinging builds a fresh executor.
            this.futureTask.cancel(true);
        }
        if (this.scheduledExecutor != null) {
            this.scheduledExecutor.shutdown();
        }
        this.futureTask = null;
        this.scheduledExecutor = null;
    }

    public void append(E e) {
        // The layout must exist, which start guarantees by calling ensureLayout before super.start
        // lets logback deliver events.
        String text = this.layout.doLayout(e);
        LogWebSocketMessage logWebSocketMessage = new LogWebSocketMessage(text);
        LoggingEvent loggingEvent = (LoggingEvent) e;
        // The first logging argument carries the context map of the log entry
        HashMap arguments = (HashMap) loggingEvent.getArgumentArray()[0];
        logWebSocketMessage.logs = new HashMap();
        // Uses the device's default time zone with a numeric offset such as +0000, not the UTC
        // form produced by the layout pattern.
        String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(Long.valueOf(loggingEvent.getTimeStamp()));
        HashMap fields = new HashMap<String, Object>() {
            {
                put("t", format);
            }
        };
        // Context keys are renamed to short wire keys: identifier to i, descriptor to d,
        // transactionID to uuid and supportKey to skey. Keys that are missing or null are left out
        // entirely.
        if (arguments.get("identifier") != null) {
            fields.put("i", arguments.get("identifier").toString());
        }
        if (arguments.get("descriptor") != null) {
            fields.put("d", arguments.get("descriptor").toString());
        }
        if (arguments.get("transactionID") != null) {
            fields.put("uuid", arguments.get("transactionID").toString());
        }
        if (arguments.get("supportKey") != null) {
            fields.put("skey", arguments.get("supportKey").toString());
        }
        if (arguments.get("error") != null) {
            fields.put("error", arguments.get("error").toString());
        }
        if (arguments.get("origin") != null) {
            // Unlike the keys above, origin, reader and endpoint keep their original objects
            // rather than strings, so they are serialized as nested values.
            fields.put("origin", arguments.get("origin"));
        }
        if (arguments.get("reader") != null) {
            fields.put("reader", arguments.get("reader"));
        }
        if (arguments.get("endpoint") != null) {
            fields.put("endpoint", arguments.get("endpoint"));
        }
        logWebSocketMessage.logs = fields;
        sendMessage(logWebSocketMessage);
    }

    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused so the single shared instance cannot be duplicated.
        throw new CloneNotSupportedException("Cannot clone instance of this class");
    }

    public Layout<E> createLayout() {
        LoggingLayout loggingLayout = new LoggingLayout(this.terminalMode);
        String pattern = getPattern();
        String layoutPattern = this.DEFAULT_LAYOUT_PATTERN;
        if (pattern != null) {
            layoutPattern = pattern;
        }
        loggingLayout.setPattern(layoutPattern);
        // The double cast goes through the raw Layout type, because LoggingLayout is not declared
        // as a Layout of E.
        return (Layout<E>) (Layout) loggingLayout;
    }

    /**
     * Creates a layout only when none has been assigned. The flag records that it was created
     * here, so stop disposes of only the layouts this class built itself.
     */
    public final void ensureLayout() {
        if (this.layout == null) {
            this.layout = createLayout();
            this.layoutCreatedImplicitly = true;
        }
        if (this.layout != null && this.layout.getContext() == null) {
            this.layout.setContext(getContext());
        }
    }

    public String getConnectionUrl() {
        return this.connectionUrl;
    }

    public String getPattern() {
        return this.pattern;
    }

    public String getTerminalMode() {
        return this.terminalMode;
    }

    public void setConnectionHeaders(Map<String, String> connectionHeaders) {
        this.connectionHeaders = connectionHeaders;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public void setTerminalMode(String terminalMode) {
        this.terminalMode = terminalMode;
    }

    public void start() {
        synchronized (this) {
            // The count grows even when already started. For example, start, start, stop, stop
            // gives 1, 2, 1 and then a teardown on the last stop.
            this.refCount++;
            if (isStarted()) {
                return;
            }
            // Connection, layout and super.start run in this order, so the appender is marked
            // started only once a client and a started layout both exist.
            startWSConnection();
            ensureLayout();
            if (!this.layout.isStarted()) {
                this.layout.start();
            }
            super.start();
        }
    }

    public void startWSConnection() {
        if (this.webSocketClient != null) {
            // A live connection is reused. Any other client, whether connecting, reconnecting or
            // closed, is torn down and replaced.
            if (this.connectionStatus == CloudPosTerminalConnectionStatus.CONNECTED) {
                return;
            }
            stopWSConnection();
        }
        this.webSocketClient = null;
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder(client);
        // Lets OkHttp retry a failed connection attempt, while needReconnect below asks
        // WebSocketClient to reconnect after drops.
        builder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = new OkHttpClient(builder);
        WebSocketClient socketClient = new WebSocketClient.Builder()
                .wsUrl(this.connectionUrl)
                .setHeaders(this.connectionHeaders)
                .needReconnect(true)
                .client(okHttpClient)
                .build();
        this.webSocketClient = socketClient;
        this.webSocketClient.setListener(new WebSocketClientListener() {
            public final void onClosed(int code, String reason) {
                WebSocketAppender.this.connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTED;
                WebSocketAppender webSocketAppender = WebSocketAppender.this;
                webSocketAppender.notifyConnectionChange(webSocketAppender.connectionStatus);
            }

            public final void onClosing(int code, String reason) {
                WebSocketAppender.this.connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTING;
                WebSocketAppender webSocketAppender = WebSocketAppender.this;
                webSocketAppender.notifyConnectionChange(webSocketAppender.connectionStatus);
            }

            public final void onFailure(Throwable th, Response response) {
                WebSocketAppender.this.connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTED;
                WebSocketAppender webSocketAppender = WebSocketAppender.this;
                webSocketAppender.notifyConnectionChange(webSocketAppender.connectionStatus);
            }

            public final void onMessage(ByteString byteString) {

            }

            public final void onMessage(String text) {
                String status;
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // 128 and 8 are the java.lang.reflect.Modifier values for transient and
                    // static.
                    gsonBuilder.excludeFieldsWithModifiers(128, 8);
                    JsonObject jsonObject = (JsonObject) gsonBuilder.create().fromJson(text, JsonObject.class);
                    // Any message other than an INFO TERMINAL_STATUS_REQUEST enters this branch.
                    // Only an INFO LOGGING_CONFIG_UPDATE_REQUEST with enableVerboseLogging true
                    // acts; every other message is ignored.
                    if (jsonObject == null
                            || jsonObject.get("type") == null
                            || !jsonObject.get("type").getAsString().equalsIgnoreCase("INFO")
                            || jsonObject.get("mode") == null
                            || !jsonObject.get("mode").getAsString().equalsIgnoreCase("TERMINAL_STATUS_REQUEST")) {
                        if (jsonObject != null
                                && jsonObject.get("type") != null
                                && jsonObject.get("type").getAsString().equalsIgnoreCase("INFO")
                                && jsonObject.get("mode") != null
                                && jsonObject.get("mode").getAsString().equalsIgnoreCase("LOGGING_CONFIG_UPDATE_REQUEST")
                                && jsonObject.get("enableVerboseLogging") != null
                                && jsonObject.get("enableVerboseLogging").getAsBoolean()) {
                            // The current levels are read before taking the lock, but they are
                            // saved only if no restore is pending. This keeps the saved levels
                            // from ever being VERBOSE ones.
                            String defaultLevel = LogStream.getLogger("default").getConfiguration().logLevel;
                            final String deviceLevel = LogStream.getLogger("device").getConfiguration().logLevel;
                            final String endpointLevel = LogStream.getLogger("endpoint").getConfiguration().logLevel;
                            synchronized (WebSocketAppender.this.verboseLock) {
                                // A second request inside the window cancels the old timer and
                                // keeps the levels saved the first time. For example, with default
                                // at INFO, two requests two minutes apart restore INFO five
                                // minutes after the second request.
                                if (WebSocketAppender.this.verboseRestoreTimer != null) {
                                    WebSocketAppender.this.verboseRestoreTimer.cancel();
                                } else {
                                    WebSocketAppender.this.savedLogLevels = new String[]{defaultLevel, deviceLevel, endpointLevel};
                                }
                                LogStream.getLogger("device").setLogLevel("VERBOSE");
                                LogStream.getLogger("endpoint").setLogLevel("VERBOSE");
                                LogStream.getLogger("default").setLogLevel("VERBOSE");
                                final Timer restoreTimer = new Timer();
                                WebSocketAppender.this.verboseRestoreTimer = restoreTimer;
                                // Restore the previous log levels after five minutes
                                restoreTimer.schedule(new TimerTask() {
                                    public final void run() {
                                        synchronized (WebSocketAppender.this.verboseLock) {
                                            // cancel does not stop a task that has already
                                            // started. Checking that this timer is still the
                                            // current one makes a superseded task do nothing.
                                            if (WebSocketAppender.this.verboseRestoreTimer != restoreTimer) {
                                                return;
                                            }
                                            String[] levels = WebSocketAppender.this.savedLogLevels;
                                            LogStream.getLogger("device").setLogLevel(levels[1]);
                                            LogStream.getLogger("endpoint").setLogLevel(levels[2]);
                                            LogStream.getLogger("default").setLogLevel(levels[0]);
                                            WebSocketAppender.this.verboseRestoreTimer = null;
                                            WebSocketAppender.this.savedLogLevels = null;
                                        }
                                    }
                                }, 300000);
                            }
                            return;
                        }
                        return;
                    }
                    InfoWebsocketMessage infoWebsocketMessage = new InfoWebsocketMessage();
                    String disconnected = "DISCONNECTED";
                    // The reported status comes from the terminal message queue, not from this
                    // socket's connectionStatus. "DISCONNECTED" is used when that status is unset.
                    if (CloudPosTerminalMessageQueue.getInstance().connectionStatus == null) {
                        status = disconnected;
                    } else {
                        status = CloudPosTerminalMessageQueue.getInstance().connectionStatus.toString();
                    }
                    infoWebsocketMessage.status = status;
                    if (Terminal.isInitialized() && Terminal.getInstance().getEndpoint() != null) {
                        infoWebsocketMessage.endpoint = Terminal.getInstance().getEndpoint().toSecureObject();
                    }
                    infoWebsocketMessage.reader = CardReaderController.getConnectedReader();
                    infoWebsocketMessage.mode = "TERMINAL_STATUS_RESPONSE";
                    infoWebsocketMessage.origin = new Origin();
                    // The terminal map always holds mode. Only in cloud mode does it add id,
                    // session and portfolio, and each of these only when non-empty.
                    if (Terminal.isInitialized()) {
                        HashMap terminalInfo = new HashMap();
                        terminalInfo.put("mode", WebSocketAppender.this.getTerminalMode());
                        if (WebSocketAppender.this.getTerminalMode().equalsIgnoreCase("cloud")) {
                            if (!TextUtils.isEmpty(Terminal.getInstance().getId())) {
                                terminalInfo.put("id", Terminal.getInstance().getId());
                            }
                            if (!TextUtils.isEmpty(Terminal.getInstance().getSessionKey())) {
                                terminalInfo.put("session", Terminal.getInstance().getSessionKey());
                            }
                            if (!TextUtils.isEmpty(Terminal.getInstance().getPortfolio())) {
                                terminalInfo.put("portfolio", Terminal.getInstance().getPortfolio());
                            }
                        }
                        infoWebsocketMessage.terminal = terminalInfo;
                    }
                    WebSocketAppender.this.sendMessage(infoWebsocketMessage);
                } catch (Exception ignored) {
                }
            }

            public final void onOpen(Response response) {
                // Each successful open, including reopens after a reconnect, restarts pinging and
                // resends the banner line. The banner names the host, the app name and version,
                // the SDK version and the card reader API version.
                WebSocketAppender.this.connectionStatus = CloudPosTerminalConnectionStatus.CONNECTED;
                WebSocketAppender webSocketAppender = WebSocketAppender.this;
                webSocketAppender.notifyConnectionChange(webSocketAppender.connectionStatus);
                WebSocketAppender.this.startPinging();
                WebSocketAppender.this.sendMessage(
                        "----- Origin: " + SDKManager.getHostInfo() + " " + SDKManager.getAppName() + " v"
                                + SDKManager.getAppVersion() + ", AnyPay v" + SDKManager.getSdkVersion() + ", BBPoS v"
                                + BBDeviceController.getApiVersion() + " -----\n");
            }

            public final void onReconnect() {
                WebSocketAppender.this.connectionStatus = CloudPosTerminalConnectionStatus.RECONNECTING;
                WebSocketAppender webSocketAppender = WebSocketAppender.this;
                webSocketAppender.notifyConnectionChange(webSocketAppender.connectionStatus);
            }
        });
        // The status is set before startConnect, so a fast onOpen cannot have its CONNECTED status
        // overwritten by CONNECTING afterwards.
        this.connectionStatus = CloudPosTerminalConnectionStatus.CONNECTING;
        notifyConnectionChange(this.connectionStatus);
        this.webSocketClient.startConnect();
    }

    public void stop() {
        synchronized (this) {
            // Only the stop that matches the first start tears down. Any earlier stop just lowers
            // the count.
            if (this.refCount == 1) {
                stopWSConnection();
                if (this.layoutCreatedImplicitly) {
                    // The finally block clears the layout even if stopping it throws, so the next
                    // start creates a new one.
                    try {
                        this.layout.stop();
                    } finally {
                        this.layout = null;
                        this.layoutCreatedImplicitly = false;
                    }
                }
                super.stop();
            }
            this.refCount--;
        }
    }

    public void stopWSConnection() {
        this.connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTING;
        // Pings are stopped before the client is dropped, because each ping sends through
        // webSocketClient.
        stopPinging();
        if (this.webSocketClient != null) {
            // The listener is cleared before stopConnect, so the status set above is not replaced
            // by callbacks from the client being closed.
            this.webSocketClient.setListener(null);
            this.webSocketClient.stopConnect();
            this.webSocketClient = null;
        }
    }

    private void notifyConnectionChange(CloudPosTerminalConnectionStatus cloudPosTerminalConnectionStatus) {
    }

    private void sendMessage(String message) {
        // Plain text is wrapped the same way as log lines, so the banner reaches the server as an
        // ordinary log message without context fields.
        LogWebSocketMessage logWebSocketMessage = new LogWebSocketMessage(message);
        this.webSocketClient.sendMessage(logWebSocketMessage.toJson());
    }
}
