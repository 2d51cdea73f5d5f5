/*
 * Holds the settings a Logger reads when it applies a configuration. Boolean fields are boxed so
 * null can mean unset, and the custom field map carries extra values such as the "mode" and
 * "supportKey" entries that Logger looks up.
 */
package com.dorvarex.android.sdk.logging;

import java.io.Serializable;
import java.util.HashMap;

public class LogConfigurationProperties implements Serializable {
    public String logLevel;
    public Boolean logToFile;
    public Boolean logToConsole;
    public Boolean remoteLoggingEnabled;
    public String streamLogTo;
    public Boolean skipSequentialDuplicates;
    public Boolean realtimeLoggingEnabled;
    public int realtimeLoggingTimeoutInterval = 180; //Seconds(3Mn)
    public Boolean batchingEnabled;
    public int batchingInterval = 15;
    public int maxPayloadSize = 50000;
    private HashMap<String, Object> customFields;

    public LogConfigurationProperties() {
        this.customFields = new HashMap<>();
    }

    public void applyDefaultConfig() {
        batchingEnabled = false;
        logLevel = "ERROR";
        logToFile = false;
        logToConsole = false;
        // Unlike the fields above, these two keep a value already set and are filled only while
        // still null.
        if (realtimeLoggingEnabled == null) realtimeLoggingEnabled = false;
        if (remoteLoggingEnabled == null) remoteLoggingEnabled = false;
    }

    public void addCustomField(String label, Object field) {
        customFields.put(label, field);
    }

    public HashMap<String, Object> getCustomFields() {
        return customFields;
    }
}
