/*
 * Base for a connected peripheral: subclasses report serial number, connection method, test status
 * and card interfaces, while battery and firmware details sit in public fields.
 */
package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.LogStream;
import com.google.gson.Gson;

import java.util.EnumSet;

public abstract class PeripheralDevice {
    /**
     * transient keeps the log stream out of the JSON built by toString, which serializes the
     * public fields.
     */
    protected transient LogStream logStream = LogStream.withContext(this.getClass().getSimpleName());

    public String batteryLevel;
    public String batteryPercentage;
    public String firmwareVersion;
    public String productID;
    public boolean supportsOTAFirmwareUpdate = true;

    public abstract EnumSet<CardInterface> getCardInterfaces();

    public abstract CardReader.ConnectionMethod getConnectionMethod();

    public abstract String getSerialNumber();

    public abstract boolean isTestDevice();

    public abstract void setEnabledInterfaces(EnumSet<CardInterface> interfaces);

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
