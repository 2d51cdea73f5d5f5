package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.CloudPosTerminalMessage;

/**A cloud terminal message, wrapped for the web socket*/
public class TerminalWebSocketMessage extends WebSocketMessage {
    public CloudPosTerminalMessage message;

    public TerminalWebSocketMessage(CloudPosTerminalMessage message) {
        // Tagged "TERMINAL_MESSAGE". The message is kept as given.
        super("TERMINAL_MESSAGE");
        this.message = message;
    }
}
