package com.dorvarex.android.sdk.logging;

import com.dorvarex.android.sdk.models.WebSocketMessage;

import java.util.HashMap;

/**Log entries sent to the log server over the web socket*/
public class LogWebSocketMessage extends WebSocketMessage {
    public String message;
    public HashMap logs;

    public LogWebSocketMessage(String message) {
        // Every instance carries the "LOG" type.
        super("LOG");
        this.message = message;
    }
}
