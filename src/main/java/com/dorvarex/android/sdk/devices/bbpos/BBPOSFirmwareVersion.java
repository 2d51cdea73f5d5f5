package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

import com.dorvarex.android.sdk.devices.FirmwareVersion;

import java.util.Hashtable;

import unnamed.ComposeHelpers;

/**
 * Firmware version plus configuration version, with a display form that falls back to
 * placeholders.
 */
public class BBPOSFirmwareVersion extends FirmwareVersion
{
    public String configurationVersion;
    
    private BBPOSFirmwareVersion() {
    }
    
    public static String getFirmwareVersionWithConfigForDisplay(String s, String substring) {
        if (TextUtils.isEmpty(s)) {
            s = "Unknown";
        }
        if (TextUtils.isEmpty(substring)) {
            substring = "(?)";
        }
        final int lastIndex = substring.lastIndexOf("_");
        // Keeps the text from the last underscore on, with the underscore: "CFG_V12" becomes
        // "_V12". An underscore first or last leaves the string as it is.
        if (lastIndex > 0 && lastIndex < -1 + substring.length()) {
            substring = substring.substring(lastIndex, substring.length());
        }
        // Example: ("1.2", "CFG_V12") gives "1.2 (_V12)", and empty inputs give "Unknown ((?))".
        return ComposeHelpers.concatFourStrings(s, " (", substring, ")");
    }
    
    /**
     * A null device gives an object with both versions null.
     */
    public static BBPOSFirmwareVersion parse(final BBPOSDevice bbposDevice) {
        final BBPOSFirmwareVersion bbposFirmwareVersion = new BBPOSFirmwareVersion();
        if (bbposDevice != null) {
            bbposFirmwareVersion.firmwareVersion = bbposDevice.firmwareVersion;
            bbposFirmwareVersion.configurationVersion = bbposDevice.firmwareConfigurationVersion;
        }
        return bbposFirmwareVersion;
    }
    
    public static BBPOSFirmwareVersion parse(final Hashtable<String, Object> hashtable) {
        final BBPOSFirmwareVersion bbposFirmwareVersion = new BBPOSFirmwareVersion();
        // Keys match without regard to case. If several config keys are present, the order of
        // Hashtable iteration decides which one wins. A null value throws NullPointerException on
        // toString.
        for (final String s : hashtable.keySet()) {
            if (!s.equalsIgnoreCase("Firmware")) {
                if (!s.equalsIgnoreCase("firmwareVersion")) {
                    if (!s.equalsIgnoreCase("device setting version") && !s.equalsIgnoreCase("deviceSettingVersion") && !s.equalsIgnoreCase("terminal setting version") && !s.equalsIgnoreCase("terminalSettingVersion") && !s.equalsIgnoreCase("version")) {
                        continue;
                    }
                    bbposFirmwareVersion.configurationVersion = hashtable.get(s).toString();
                    continue;
                }
            }
            bbposFirmwareVersion.firmwareVersion = hashtable.get(s).toString();
        }
        return bbposFirmwareVersion;
    }
    
    @Override
    public String toString() {
        return getFirmwareVersionWithConfigForDisplay(this.firmwareVersion, this.configurationVersion);
    }
}
