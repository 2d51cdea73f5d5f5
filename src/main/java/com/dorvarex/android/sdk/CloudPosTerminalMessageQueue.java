/*
 * Keeps a WebSocket control channel open to the cloud for the current terminal, turns incoming
 * TERMINAL_MESSAGE frames into CloudPosTerminalMessage objects and hands them to listeners
 * registered by message type, and sends terminal message updates and periodic PING frames back.
 * start builds the channel URL from the API base plus the terminal's portfolio and id, installs a
 * callback that updates connectionStatus and notifies OnConnectionStatusChanged, then connects;
 * stop detaches that callback and halts pinging. The listener map, its lock and the ping scheduler
 * are static, so every instance shares them. The message being dispatched is written to
 * SharedPreferences before its listeners run and cleared afterwards, and the constructor reloads
 * it.
 */
package com.dorvarex.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.CloudPosTerminalConnectionStatus;
import com.dorvarex.android.sdk.models.Origin;
import com.dorvarex.android.sdk.models.TerminalWebSocketMessage;
import com.dorvarex.android.sdk.models.WebSocketMessage;
import com.dorvarex.android.sdk.services.WebSocketClient;
import com.dorvarex.android.sdk.services.WebSocketClientListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class CloudPosTerminalMessageQueue {
    /**
     * Log output from this class is tagged with the class name.
     */
    LogStream logStream = LogStream.withContext("CloudPosTerminalMessageQueue");
    /**
     * Created lazily by getInstance on first use.
     */
    private static CloudPosTerminalMessageQueue instance = null;
    /**
     * Maps a message type to its listeners. The lookup in dispatchIncomingMessage is an exact,
     * case-sensitive key match, so listeners must subscribe with the type string exactly as the
     * cloud sends it.
     */
    private static HashMap<String, ArrayList<Object>> specificEventListeners = new HashMap<>();
    /**
     * Fair lock guarding the listener map. dispatchIncomingMessage holds it while every listener
     * runs, so a subscribe or unsubscribe from another thread waits until the current message is
     * fully dispatched; being reentrant, a listener may subscribe or unsubscribe from inside
     * onEvent on the same thread.
     */
    private static ReentrantLock reentrantLock = new ReentrantLock(true);
    /**
     * Handle of the repeating ping task, cancelled by stopPinging.
     */
    private static ScheduledFuture<?> futureTask;
    private static ScheduledExecutorService scheduledExecutor;

    /**
     * Last state reported by start, stop or the WebSocket callbacks; null until start runs.
     */
    public CloudPosTerminalConnectionStatus connectionStatus;
    /**
     * Single status callback, fired by notifyConnectionChange and dropped by
     * unsubscribeAllListeners.
     */
    public GenericEventListenerWithParam<CloudPosTerminalConnectionStatus> OnConnectionStatusChanged;

    private WebSocketClient webSocketClient;

    /**
     * Set only while processIncomingMessage dispatches a message, or after restoreState found one
     * saved by an earlier run.
     */
    CloudPosTerminalMessage currentMessage;

    public CloudPosTerminalMessageQueue() {
        // Reads SharedPreferences through SDKManager.getAppContext(), so the app context must be
        // available before the first instance is built.
        this.restoreState();
    }

    // region Listeners

    /**
     * adds a Listener for a specific type of message
     *
     * @param messageType the type of message listening for
     * @param listener    the listener
     */
    public void subscribeToMessagesOfType(String messageType, Object listener) {
        CloudPosTerminalMessageQueue.reentrantLock.lock();
        // Reuses the existing list for this type or starts a new one; put stores the new list and
        // is a harmless re-put otherwise.
        ArrayList<Object> listeners = CloudPosTerminalMessageQueue.specificEventListeners.get(messageType);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Uses equals, so subscribing the same listener twice for one type still leaves a single
        // entry and it fires once per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        CloudPosTerminalMessageQueue.specificEventListeners.put(messageType, listeners);
        CloudPosTerminalMessageQueue.reentrantLock.unlock();
    }

    /**
     * unsubscribe all listeners
     */
    public void unsubscribeAllListeners() {
        CloudPosTerminalMessageQueue.reentrantLock.lock();
        if (CloudPosTerminalMessageQueue.specificEventListeners != null) {
            // The map is static, so this clears subscriptions made through any instance.
            CloudPosTerminalMessageQueue.specificEventListeners.clear();
        }
        if (this.OnConnectionStatusChanged != null) {
            // The connection status callback is removed as well, not just the per-type listeners.
            this.OnConnectionStatusChanged = null;
        }
        CloudPosTerminalMessageQueue.reentrantLock.unlock();
    }

    /**
     * removes a listener for a specific type of message
     *
     * @param messageType the type of message listening for
     * @param listener    the listener
     */
    public void unsubscribeToMessagesOfType(String messageType, Object listener) {
        CloudPosTerminalMessageQueue.reentrantLock.lock();
        ArrayList<Object> listeners = CloudPosTerminalMessageQueue.specificEventListeners.get(messageType);
        if (listeners == null) {
            CloudPosTerminalMessageQueue.reentrantLock.unlock();
            return;
        }
        if (listeners.contains(listener)) {
            // Removes one equal entry; the emptied list stays in the map, and dispatch then
            // reports that no listener is registered.
            listeners.remove(listener);
        }
        CloudPosTerminalMessageQueue.reentrantLock.unlock();
    }

    /**
     * Unsubscribe all to messages of type.
     *
     * @param messageType the message type
     */
    public void unsubscribeAllToMessagesOfType(String messageType) {
        CloudPosTerminalMessageQueue.reentrantLock.lock();
        ArrayList<Object> listeners = CloudPosTerminalMessageQueue.specificEventListeners.get(messageType);
        if (listeners == null) {
            CloudPosTerminalMessageQueue.reentrantLock.unlock();
            return;
        }

        // Empties the list but keeps its key in the map.
        listeners.clear();

        CloudPosTerminalMessageQueue.reentrantLock.unlock();
    }
    // endregion

    // region Outgoing Message Methods

    /**
     * sends a terminal message back to the cloud
     *
     * @param message the message to send
     */
    public void updateMessageOnCloud(CloudPosTerminalMessage message) {
        HashMap<String, String> props = new HashMap<>();

        // For new transactions, later log events are tagged with the transaction uuid, which
        // requires message.transaction to be set.
        if (message.type.equalsIgnoreCase("NEW_TRANSACTION")) {
            LogStream.addEventProperty("transactionID", message.transaction.getUuid());
            props.put("descriptor", TransactionSequenceState.CLOUD_TRANSACTION_MESSAGE_UPDATE.getValue());
        }

        props.put("Message", message.toJson());

        logStream.debugWithParams("Sending Terminal Message Update", props);

        // Wraps the message in the terminal envelope; sendMessage serializes it and needs start to
        // have created webSocketClient.
        TerminalWebSocketMessage webSocketMessage = new TerminalWebSocketMessage(message);
        this.sendMessage(webSocketMessage);
    }
    // endregion

    // region Private Members

    private void dispatchIncomingMessage(CloudPosTerminalMessage message) {
        // Messages with a null or empty type are dropped before the lock is taken, since they
        // cannot match any listener key.
        if (TextUtils.isEmpty(message.type)) {
            logStream.error("Incoming message has no type.  Discarding.");
            return;
        }

        CloudPosTerminalMessageQueue.reentrantLock.lock();

        logStream.verbose("CloudPosTerminalMessageQueue: " + message.type);

        HashMap props = new HashMap<>();


        // These properties only feed the debug log entry below.
        props.put("endpoint", Terminal.getInstance().getEndpoint().toSecureObject());
        props.put("origin", new Origin());

        if (message.type.equalsIgnoreCase("NEW_TRANSACTION")) {
            LogStream.addEventProperty("transactionID", message.transaction.getUuid());
            props.put("descriptor", TransactionSequenceState.CLOUD_TRANSACTION_MESSAGE_RECEIVED.getValue());
        }

        props.put("Cloud Message", message.toJson());

        logStream.debugWithParams("Cloud Terminal Message", props);

        try {
            // check for specific listeners
            ArrayList<Object> listeners = CloudPosTerminalMessageQueue.specificEventListeners.get(message.type);
            if (listeners == null || listeners.size() <= 0) {
                Logger.trace("No listener registered for message " + message.type);
            } else {
                Logger.trace("Found listener for message " + message.type + " with " + listeners.size() + " listeners");

                // Iterates a copy so that a listener subscribing or unsubscribing during onEvent
                // changes the list for the next message rather than the current loop.
                ArrayList<Object> listenersClone = new ArrayList<>(listeners);

                for (Object listener : listenersClone) {
                    try {
                        // Only GenericEventListenerWithParam instances are called, through an
                        // unchecked cast that assumes they accept a CloudPosTerminalMessage; any
                        // other object is logged and skipped.
                        if (listener instanceof GenericEventListenerWithParam<?>) {
                            ((GenericEventListenerWithParam<CloudPosTerminalMessage>) listener).onEvent(message);
                        } else {
                            Logger.logError("Could not fire message event for " + message.type + ".  Unexpected listener type " + listener.getClass().getName());
                        }
                    } catch (Exception ex) {
                        // Caught per listener, so one throwing listener does not stop the rest
                        // from receiving the message.
                        Logger.logException(ex);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        CloudPosTerminalMessageQueue.reentrantLock.unlock();
    }

    /**
     * gets the singleton instance
     *
     * @return the singleton instance
     */
    public static CloudPosTerminalMessageQueue getInstance() {
        if (CloudPosTerminalMessageQueue.instance == null) {
            CloudPosTerminalMessageQueue.instance = new CloudPosTerminalMessageQueue();
        }

        return CloudPosTerminalMessageQueue.instance;
    }

    private void notifyConnectionChange(CloudPosTerminalConnectionStatus status) {
        // No-op when nothing is subscribed to status changes.
        if (this.OnConnectionStatusChanged != null) {
            this.OnConnectionStatusChanged.onEvent(status);
        }
    }

    private void processIncomingMessage(CloudPosTerminalMessage message) {
        // The message is saved before listeners run, so if the process dies mid-dispatch the
        // constructor's restoreState reloads it.
        this.currentMessage = message;

        this.saveState();

        this.dispatchIncomingMessage(message);

        // Clearing and saving again removes the persisted copy once dispatch returns, including
        // after listener exceptions, which dispatchIncomingMessage catches.
        this.currentMessage = null;

        this.saveState();
    }


    private void restoreState() {
        // Preferences file is named after the class's simple name and holds one key,
        // currentMessage.
        SharedPreferences preferences = SDKManager.getAppContext().getSharedPreferences(CloudPosTerminalMessageQueue.class.getSimpleName(), Context.MODE_PRIVATE);

        String savedstate = preferences.getString("currentMessage", null);

        if (savedstate != null) {
            Gson gson = new Gson();
            this.currentMessage = gson.fromJson(savedstate, CloudPosTerminalMessage.class);
        }
    }
    private void saveState() {
        SharedPreferences preferences = SDKManager.getAppContext().getSharedPreferences(CloudPosTerminalMessageQueue.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (this.currentMessage != null) {
            Gson gson = new Gson();
            String serialized = gson.toJson(this.currentMessage);

            editor.putString("currentMessage", serialized);
        } else {
            // clear removes every key in this preferences file, not only currentMessage.
            editor.clear();
        }

        // commit writes synchronously, so the state is stored before dispatch starts.
        editor.commit();
    }

    private void sendMessage(WebSocketMessage message){
        String msg = message.toJson();
        // Requires start to have run; before that webSocketClient is null.
        webSocketClient.sendMessage(msg);
    }

    private void sendPing(){
        WebSocketMessage ping = new WebSocketMessage("PING");
        this.sendMessage(ping);
    }

    private void startPinging() {
        // Cancels any earlier schedule, so repeated onOpen calls after reconnects never leave two
        // ping loops running.
        stopPinging();
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread th = Executors.defaultThreadFactory().newThread(r);
                th.setName("websocket-ping");
                // Daemon thread, so the ping loop does not keep the process alive on its own.
                th.setDaemon(true);
                return th;
            }
        });

        Runnable pingRunnable = new Runnable() {
            @Override
            public void run() {
                sendPing();
            }
        };

        long interval = 30000L;

        // Fixed delay: the first PING goes out 30 s after the socket opens and each later one 30 s
        // after the previous send finishes.
        futureTask = this.scheduledExecutor.scheduleWithFixedDelay(pingRunnable, interval, interval, TimeUnit.MILLISECONDS);
    }

    private void stopPinging() {
        if (this.futureTask != null){
            // cancel(true) also interrupts a ping send that is in progress.
            this.futureTask.cancel(true);
        }

        if (this.scheduledExecutor != null){
            // shutdown accepts no new tasks; the executor is then discarded and startPinging
            // creates a fresh one.
            this.scheduledExecutor.shutdown();
        }

        this.futureTask = null;
        this.scheduledExecutor = null;
    }

    // endregion
    public void start() {
        // An already connected client is left alone; one in any other state is stopped and
        // rebuilt.
        if (webSocketClient != null) {
            if (this.connectionStatus == CloudPosTerminalConnectionStatus.CONNECTED) {
                return;
            }
            this.stop();
        }

        webSocketClient = null;

        OkHttpClient base = new OkHttpClient();

        OkHttpClient.Builder builder = new OkHttpClient.Builder(base);
        // Lets OkHttp retry a failed connection attempt in addition to the client's own reconnect
        // handling.
        builder.retryOnConnectionFailure(true);
        OkHttpClient client = new OkHttpClient(builder);

        // Only the scheme changes; the path is appended with no separator, giving the base
        // followed by "{portfolio}/terminals/{terminalId}/channels/control".
        String wsUrl = CloudAPI.API_BASE_URL.replace("https://", "wss://");

        wsUrl = wsUrl + Terminal.getInstance().getPortfolio() + "/terminals/" + Terminal.getInstance().getId() + "/channels/control";

        webSocketClient = new WebSocketClient.Builder()
                .wsUrl(wsUrl)
                .setHeaders(Terminal.getInstance().generateAuthenticationHeaders())
                .needReconnect(true)
                .client(client)
                .build();

        webSocketClient.setListener(new WebSocketClientListener() {
            @Override
            public void onMessage(final String message) {

                try {
                    GsonBuilder builder = new GsonBuilder();
                    builder.excludeFieldsWithModifiers(128, 8);
                    Gson gson = builder.create();

                    JsonObject queueItem = gson.fromJson(message, JsonObject.class);

                    // Frames lacking a type, or with any type other than TERMINAL_MESSAGE, are
                    // ignored.
                    if (queueItem != null && queueItem.get("type") != null) {
                        // check if this is a terminal queue message
                        if (queueItem.get("type").getAsString().equalsIgnoreCase("TERMINAL_MESSAGE")) {
                            TerminalWebSocketMessage terminalMessage = gson.fromJson(queueItem, TerminalWebSocketMessage.class);

                            if (terminalMessage == null || terminalMessage.message == null || TextUtils.isEmpty(terminalMessage.type)) {
                                // A missing "message" key yields Java null rather than JsonNull,
                                // so the chain below throws and the outer catch logs it instead of
                                // rejecting.
                                logStream.debug("WebSocket Message Received - " + message);
                                // if there is no incoming message, reject the transaction in the queue with an error status
                                if (!(queueItem.get("message") instanceof JsonNull) && !(queueItem.get("message").getAsJsonObject().get("id") instanceof JsonNull) && !(queueItem.get("message").getAsJsonObject().get("uuid") instanceof JsonNull)) {

                                    // Builds a stand-alone message from the raw id and uuid so the
                                    // cloud can be told this queue item was rejected.
                                    CloudPosTerminalMessage rejectedMessage = new CloudPosTerminalMessage();
                                    rejectedMessage.id = queueItem.get("message").getAsJsonObject().get("id").getAsString();
                                    rejectedMessage.uuid = queueItem.get("message").getAsJsonObject().get("uuid").getAsString();
                                    rejectedMessage.reason = "Unable to deserialize terminal message";
                                    rejectedMessage.reject();
                                }

                                return;
                            }
                            // Runs synchronously on the WebSocket callback thread, so the next
                            // frame is handled only after all listeners return.
                            processIncomingMessage(terminalMessage.message);
                        }
                    }
                } catch (Exception ex) {
                    // Any parse or processing error drops the frame after logging only the
                    // exception message.
                    logStream.error(ex.getMessage());
                }
            }

            @Override
            public void onMessage(ByteString bytes) {
                //Do nothing with bytes for now.
            }

            @Override
            public void onClosing(int code, String reason) {
                // Reports DISCONNECTING when the server starts the close handshake; onClosed
                // follows with DISCONNECTED.
                connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTING;
                notifyConnectionChange(connectionStatus);
                logStream.errorWithParams("WebSocket Closing", reason);
            }

            @Override
            public void onClosed(int code, String reason) {
                connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTED;
                notifyConnectionChange(connectionStatus);
                logStream.errorWithParams("WebSocket Closed", reason);
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                // A failure is reported the same way as a normal close.
                connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTED;
                notifyConnectionChange(connectionStatus);
                logStream.errorWithParams("WebSocket Failure");
            }

            @Override
            public void onReconnect() {
                // Fired when the client, built with needReconnect(true), starts a new attempt.
                connectionStatus = CloudPosTerminalConnectionStatus.RECONNECTING;
                notifyConnectionChange(connectionStatus);
                logStream.debug("WebSocket tring to reconnect");
            }

            @Override
            public void onOpen(Response response) {
                logStream.debug("WebSocket Connected");

                connectionStatus = CloudPosTerminalConnectionStatus.CONNECTED;

                notifyConnectionChange(connectionStatus);

                // Pinging starts only after the socket is open and restarts on every successful
                // reopen.
                startPinging();
            }
        });

        // CONNECTING is reported before startConnect so observers see it ahead of any callback
        // from the client.
        connectionStatus = CloudPosTerminalConnectionStatus.CONNECTING;
        notifyConnectionChange(connectionStatus);
        logStream.debug("Starting WebSocket");
        webSocketClient.startConnect();
    }

    public void stop() {
        logStream.debug("WebSocket Stop called");

        // Set without notifying OnConnectionStatusChanged; because the callback is detached below,
        // later close events do not update it, so the status stays DISCONNECTING and a later start
        // rebuilds the client.
        connectionStatus = CloudPosTerminalConnectionStatus.DISCONNECTING;

        stopPinging();

        if (webSocketClient != null) {
            // The callback is detached before stopping, so events from this client no longer reach
            // this instance.
            webSocketClient.setListener(null);
            webSocketClient.stopConnect();
        }
    }
}
