/*
 * Names whether a terminal is attended or unattended, and converts to and from the exact constant
 * names.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public enum TerminalCategory {
    UNATTENDED_TERMINAL,
    ATTENDED_TERMINAL,;

    public static TerminalCategory fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }

}
