package com.dorvarex.android.sdk.services;

import okhttp3.Response;

import okio.ByteString;

/**
 * Listener for WebSocket events and data.
 *
 */
public abstract class WebSocketClientListener {
    /**
     * Invoked when a web socket has been accepted by the remote peer and may begin transmitting messages.
     */
    public void onOpen(Response response){}

    /**
     * Invoked when the remote peer has indicated that no more incoming messages will be transmitted.
     */
    public void onClosing(int code, String reason){}

    /**
     * Invoked when both peers have indicated that no more messages will be transmitted and the connection has been successfully released.
     */
    public void onClosed(int code, String reason){}

    /**
     * Invoked when a web socket has been closed due to an error reading from or writing to the network.
     * Both outgoing and incoming messages may have been lost. No further calls to this listener will be made.
     */
    public void onFailure(Throwable t, Response response){}

    /**
     * Invoked when a text (type 0x1) message has been received.
     */
    public void onMessage(String text){}

    /**
     * Invoked when a binary (type 0x2) message has been received.
     */
    public void onMessage(ByteString bytes){}

    /**
     * Invoked when a connection has been lost due to a network failure but an attempt is being made to reconnect
     */
    public void onReconnect(){}
}
