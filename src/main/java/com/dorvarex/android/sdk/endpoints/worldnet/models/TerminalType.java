/*
 * Lists the terminal types and converts to and from their exact constant names.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public enum TerminalType {
    INTERNET,
    CHP,;

    public static TerminalType fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }

}
