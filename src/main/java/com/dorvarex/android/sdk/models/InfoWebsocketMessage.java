package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.devices.CardReader;

import java.util.HashMap;

/**Status of this terminal, sent to the log server when it asks*/
public class InfoWebsocketMessage extends WebSocketMessage {
    public String status;
    public String mode;
    public HashMap<String, Object> endpoint;
    public CardReader reader;
    public Origin origin;
    public HashMap terminal;

    public InfoWebsocketMessage() {
        // Tagged "INFO". Every field stays null until it is set.
        super("INFO");
    }
}
