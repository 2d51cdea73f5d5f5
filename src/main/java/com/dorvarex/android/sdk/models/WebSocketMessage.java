package com.dorvarex.android.sdk.models;

import com.google.gson.Gson;

/**A message sent over a web socket, told apart by its type*/
public class WebSocketMessage {
    public String type;

    public WebSocketMessage(String type) {
        this.type = type;
    }

    public String toJson() {
        // Gson writes the fields of the runtime class, so subclass fields go out too, and a null
        // type is left out.
        return new Gson().toJson(this);
    }
}
