/*
 * Pairs a firmware version with a configuration version and renders both as one display string.
 * Instances come only from the two parse factories: one copies the fields of a device object, the
 * other scans a key/value table. toString passes both fields to the static formatter.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

import com.dorvarex.android.sdk.devices.FirmwareVersion;

import java.util.Hashtable;

import unnamed.ComposeHelpers;

public class BBPOSFirmwareVersion extends FirmwareVersion
{
    public String configurationVersion;
    
    private BBPOSFirmwareVersion() {
    }
    
    public static String getFirmwareVersionWithConfigForDisplay(String firmware, String config) {
        if (TextUtils.isEmpty(firmware)) {
            firmware = "Unknown";
        }
        if (TextUtils.isEmpty(config)) {
            config = "(?)";
        }
        final int lastIndex = config.lastIndexOf("_");
        // Only an underscore that is neither the first nor the last character trims the string,
        // and the cut starts at the underscore, so it stays in: firmware "1.0" with config
        // "abc_12" gives "1.0 (_12)", while "abc_" and "(?)" pass through whole.
        if (lastIndex > 0 && lastIndex < -1 + config.length()) {
            config = config.substring(lastIndex, config.length());
        }
        return ComposeHelpers.concatFourStrings(firmware, " (", config, ")");
    }
    
    public static BBPOSFirmwareVersion parse(final BBPOSDevice bbposDevice) {
        final BBPOSFirmwareVersion bbposFirmwareVersion = new BBPOSFirmwareVersion();
        // A null device yields an instance with both versions null, which toString renders as
        // "Unknown ((?))".
        if (bbposDevice != null) {
            bbposFirmwareVersion.firmwareVersion = bbposDevice.firmwareVersion;
            bbposFirmwareVersion.configurationVersion = bbposDevice.firmwareConfigurationVersion;
        }
        return bbposFirmwareVersion;
    }
    
    public static BBPOSFirmwareVersion parse(final Hashtable<String, Object> hashtable) {
        final BBPOSFirmwareVersion bbposFirmwareVersion = new BBPOSFirmwareVersion();
        // Keys match case-insensitively: Firmware or firmwareVersion fill the firmware version,
        // and the five setting or version names fill the configuration version. When several keys
        // of one kind are present, the last one iterated wins, and Hashtable iteration order is
        // not defined. Hashtable holds no null values, so toString on a value cannot meet null.
        for (final String key : hashtable.keySet()) {
            if (!key.equalsIgnoreCase("Firmware")) {
                if (!key.equalsIgnoreCase("firmwareVersion")) {
                    if (!key.equalsIgnoreCase("device setting version") && !key.equalsIgnoreCase("deviceSettingVersion") && !key.equalsIgnoreCase("terminal setting version") && !key.equalsIgnoreCase("terminalSettingVersion") && !key.equalsIgnoreCase("version")) {
                        continue;
                    }
                    bbposFirmwareVersion.configurationVersion = hashtable.get(key).toString();
                    continue;
                }
            }
            bbposFirmwareVersion.firmwareVersion = hashtable.get(key).toString();
        }
        return bbposFirmwareVersion;
    }
    
    @Override
    public String toString() {
        return getFirmwareVersionWithConfigForDisplay(this.firmwareVersion, this.configurationVersion);
    }
}
