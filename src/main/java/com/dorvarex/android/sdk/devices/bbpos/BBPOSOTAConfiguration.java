package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

public class BBPOSOTAConfiguration
{
    private String deviceSettingVersion;
    private String firmwareVersion;
    private String terminalSettingVersion;
    
    public String getDeviceSettingVersion() {
        // A null or empty device setting is overwritten with the terminal setting and kept, so
        // later reads return that copy even if the terminal setting is changed afterward.
        if (TextUtils.isEmpty(this.deviceSettingVersion)) {
            this.deviceSettingVersion = this.terminalSettingVersion;
        }
        return this.deviceSettingVersion;
    }
    
    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }
    
    public String getTerminalSettingVersion() {
        // Mirrors the device-setting getter; when both are empty, each getter returns whatever the
        // other field holds, which may be null or empty.
        if (TextUtils.isEmpty(this.terminalSettingVersion)) {
            this.terminalSettingVersion = this.deviceSettingVersion;
        }
        return this.terminalSettingVersion;
    }
    
    public void setDeviceSettingVersion(final String deviceSettingVersion) {
        this.deviceSettingVersion = deviceSettingVersion;
    }
    
    public void setFirmwareVersion(final String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    
    public void setTerminalSettingVersion(final String terminalSettingVersion) {
        this.terminalSettingVersion = terminalSettingVersion;
    }
}
