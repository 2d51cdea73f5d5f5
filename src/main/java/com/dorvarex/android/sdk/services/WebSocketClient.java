/*
 * Wraps an OkHttp web socket configured through Builder. startConnect opens a socket and forwards
 * its events to the listener, stopConnect closes it, and sendMessage writes text. When a socket
 * fails, or the current one finishes closing, reconnect posts a retry to the main looper five
 * seconds later. No retry is posted when reconnects are off or stopConnect has been called.
 * manuallyStopped ties these paths together: startConnect clears it, stopConnect sets it and
 * removes pending retries.
 */
package com.dorvarex.android.sdk.services;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * A web socket over OkHttp that reports its events to a WebSocketClientListener and, when asked
 * to, connects again after the connection is lost.
 */
public class WebSocketClient {
    private static final long RECONNECT_DELAY_MILLIS = 5000;

    private final String wsUrl;
    private final Map<String, String> headers;
    private final boolean needReconnect;
    private final OkHttpClient client;
    /**
     * Retries run on the main looper, so a retried startConnect runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WebSocket webSocket;
    private WebSocketClientListener listener;
    /**
     * Checked both when a retry is scheduled and when it runs, so a retry that is already pending
     * does nothing after stopConnect.
     */
    private boolean manuallyStopped;

    private WebSocketClient(Builder builder) {
        this.wsUrl = builder.wsUrl;
        this.headers = builder.headers;
        this.needReconnect = builder.needReconnect;
        // Without a client from the builder, each instance makes its own OkHttpClient.
        this.client = builder.client != null ? builder.client : new OkHttpClient();
    }

    public void setListener(WebSocketClientListener listener) {
        this.listener = listener;
    }

    public synchronized void startConnect() {
        manuallyStopped = false;
        // Each call opens a new socket and stores it in webSocket, so a previous socket's later
        // onClosed no longer matches and does not reconnect.
        Request.Builder request = new Request.Builder().url(wsUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        webSocket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // The listener is read once into a local, so a concurrent setListener(null) cannot
                // clear it between the check and the call.
                WebSocketClientListener l = listener;
                if (l != null) l.onOpen(response);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                WebSocketClientListener l = listener;
                if (l != null) l.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                WebSocketClientListener l = listener;
                if (l != null) l.onMessage(bytes);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                WebSocketClientListener l = listener;
                if (l != null) l.onClosing(code, reason);
                // Replying to the peer's close with the same code and reason completes the close
                // handshake, after which OkHttp calls onClosed.
                socket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                WebSocketClientListener l = listener;
                if (l != null) l.onClosed(code, reason);
                // Only the current socket reconnects; after stopConnect the field is null and
                // nothing matches.
                if (socket == webSocket) reconnect();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                WebSocketClientListener l = listener;
                if (l != null) l.onFailure(t, response);
                // Any failed socket schedules a retry, still subject to needReconnect and
                // manuallyStopped.
                reconnect();
            }
        });
    }

    public synchronized void stopConnect() {
        manuallyStopped = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // 1000 is the normal-closure code; clearing the field makes sendMessage return false
            // and stops this socket's onClosed from reconnecting.
            webSocket.close(1000, "stopped");
            webSocket = null;
        }
    }

    /**@return false when the socket is not open*/
    public boolean sendMessage(String message) {
        // Read once into a local, so a concurrent stopConnect cannot null it between the check and
        // send.
        WebSocket socket = webSocket;
        return socket != null && socket.send(message);
    }

    private void reconnect() {
        if (!needReconnect || manuallyStopped) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again here because the stop may come after the retry was posted.
                if (!manuallyStopped) {
                    WebSocketClientListener l = listener;
                    if (l != null) l.onReconnect();
                    startConnect();
                }
            }
        }, RECONNECT_DELAY_MILLIS);
    }

    public static class Builder {
        private String wsUrl;
        /**
         * Starts empty so headers are optional; a null map from setHeaders is also skipped by
         * startConnect.
         */
        private Map<String, String> headers = new HashMap<>();
        private boolean needReconnect;
        private OkHttpClient client;

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Defaults to false: unless this is set, a lost connection is not reopened.
         */
        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
