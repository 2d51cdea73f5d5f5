/*
 * A DeviceCommander subclass built with three null arguments, holding a static instance field and
 * a callback interface that extends DeviceListener for enable, data and status events.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

// ── ReaderStub ────────────────────────────────────────────────────────────────

class ReaderStub extends DeviceCommander {

    public static ReaderStub instance;

    protected ReaderStub() {
        super(null, null, null);
    }

    public interface ReaderCallbacks extends DeviceListener {
        void onEnabledChanged(boolean enabled);
        void onDataReceived(boolean enabled, Hashtable<String, Object> result);
        void onStatusChanged(boolean success, Hashtable<String, Object> state);
    }
}
