package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Base of the BBPos Nomad family of readers.
 */
public abstract class Nomad extends BBPOSDevice {
    /**
     * Subclasses choose the card interfaces, and this class adds no checks of its own.
     */
    public Nomad(EnumSet<CardInterface> cardInterfaces, HashMap<String, String> deviceInfo) {
        super(cardInterfaces, deviceInfo);
    }
}
