/*
 * Checks a plugin's configuration map for an Android terminal. configure reads each known key with
 * a cast to its expected type, validates selfCheckTime as an hhmm string and logs the whole map.
 * It returns false only when selfCheckTime is present but not a valid time. For a plugin whose
 * class name equals com.elvevo.core.Bluepad, ignoring case, it first constructs a
 * PluginBluetoothConnector for the stored terminal.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreCustomTips;
import com.elvevo.core.CoreDeviceConnectionSettings;
import com.elvevo.core.CoreLoyaltyConfig;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CorePinBypassFlag;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.TerminalCategory;

import java.util.Collections;
import java.util.HashMap;

class AndroidPluginManager extends PluginManagerBase {

    /**
     * Set once by the constructor and handed to the Bluetooth connector for the matching plugin.
     */
    public final AndroidTerminal terminal;

    @SuppressWarnings("unchecked")
    public final boolean configure(final Plugin plugin, final HashMap configuration) {
        if (plugin.getClass().getName().equalsIgnoreCase("com.elvevo.core.Bluepad")) {
            // The connector is built with the terminal; no reference to it is kept here.
            new PluginBluetoothConnector(terminal);
        }
        boolean retVal = true;
        if (configuration != null) {
            if(configuration.containsKey("connectionType")) {
                // Keys missing from the map are skipped; a present key must hold the cast type.
                DeviceConnectionType connectionType = (DeviceConnectionType) configuration.get("connectionType");
            }
            if(configuration.containsKey("bluetoothAddress")) {
                String bluetoothAddress = (String) configuration.get("bluetoothAddress");
            }
            if(configuration.containsKey("emvType")) {
                CoreEmvType emvType = (CoreEmvType) configuration.get("emvType");
            }
            if(configuration.containsKey("inputMethod")) {
                CoreTransactionInputMethod inputMethod = (CoreTransactionInputMethod) configuration.get("inputMethod");
            }
            if(configuration.containsKey("enableTips")) {
                boolean enableTips = (Boolean) configuration.get("enableTips");
            }
            if(configuration.containsKey("tipPreDefinedAmount")) {
                int tipPreDefinedAmount = (Integer) configuration.get("tipPreDefinedAmount");
            }
            if(configuration.containsKey("enableSurcharges")) {
                boolean enableSurcharges = (Boolean) configuration.get("enableSurcharges");
            }
            if(configuration.containsKey("customTips")) {
                CoreCustomTips customTips = (CoreCustomTips) configuration.get("customTips");
            }
            if(configuration.containsKey("performCardExpirationCheckInOfflineMode")) {
                boolean performCardExpirationCheckInOfflineMode = (Boolean) configuration.get("performCardExpirationCheckInOfflineMode");
            }
            if(configuration.containsKey("reconnectionAttempts")) {
                int reconnectionAttempts = (Integer) configuration.get("reconnectionAttempts");
            }
            if(configuration.containsKey("reconnectionInterval")) {
                int reconnectionInterval = (Integer) configuration.get("reconnectionInterval");
            }
            if(configuration.containsKey("customOfflineMessage")) {
                String customOfflineMessage = (String) configuration.get("customOfflineMessage");
            }
            if(configuration.containsKey("languageSelection")) {
                boolean languageSelection = (Boolean) configuration.get("languageSelection");
            }
            if(configuration.containsKey("enableDeviceLogs")) {
                boolean enableDeviceLogs = (Boolean) configuration.get("enableDeviceLogs");
            }
            if(configuration.containsKey("loyaltyConfig")) {
                CoreLoyaltyConfig loyaltyConfig = (CoreLoyaltyConfig) configuration.get("loyaltyConfig");
            }
            if(configuration.containsKey("externalPinpad")) {
                boolean externalPinpad = (Boolean) configuration.get("externalPinpad");
            }
            if(configuration.containsKey("enableCvv")) {
                boolean enableCvv = (Boolean) configuration.get("enableCvv");
            }
            if(configuration.containsKey("debitAIDPreference")) {
                String debitAIDPreference = (String) configuration.get("debitAIDPreference");
            }
            if(configuration.containsKey("customGiftCardMessage")) {
                String customGiftCardMessage = (String) configuration.get("customGiftCardMessage");
            }
            if(configuration.containsKey("pinBypassFlag")) {
                final CorePinBypassFlag pinBypassFlag = (CorePinBypassFlag) configuration.get("pinBypassFlag");
                // The flag is read and an error is logged, but retVal is not changed, so configure
                // can still return true.
                AdminLogger.getInstance().log("pinBypassFlag not supported", LogLevel.LEVEL_ERROR);
            }
            if(configuration.containsKey("enableExternalAidSelection")) {
                boolean enableExternalAidSelection = (Boolean) configuration.get("enableExternalAidSelection");
            }
            if(configuration.containsKey("beepVolume")) {
                int beepVolume = (Integer) configuration.get("beepVolume");
            }
            if(configuration.containsKey("terminalCategory")) {
                TerminalCategory terminalCategory = (TerminalCategory) configuration.get("terminalCategory");
            }
            if(configuration.containsKey("onlinePinKeySlot")) {
                int onlinePinKeySlot = (Integer) configuration.get("onlinePinKeySlot");
            }
            if(configuration.containsKey("dataKeySlot")) {
                int dataKeySlot = (Integer) configuration.get("dataKeySlot");
            }
            if(configuration.containsKey("ebtPinKeySlot")) {
                int ebtPinKeySlot = (Integer) configuration.get("ebtPinKeySlot");
            }
            if(configuration.containsKey("disableQ20Signature")) {
                boolean disableQ20Signature = (Boolean) configuration.get("disableQ20Signature");
            }
            if(configuration.containsKey("disableOnDeviceSignature")) {
                boolean disableOnDeviceSignature = (Boolean) configuration.get("disableOnDeviceSignature");
            }
            if(configuration.containsKey("deviceConnectionSettings")) {
                CoreDeviceConnectionSettings deviceConnectionSettings = (CoreDeviceConnectionSettings) configuration.get("deviceConnectionSettings");
            }
            // Having this key makes configure return false unless its value is a valid time.
            if(configuration.containsKey("selfCheckTime")) {
                // Starts from false, so any failure below, including a non-String value or
                // unparsable digits, leaves the result false.
                retVal = false;
                String timeStr = "";
                try {
                    // A non-String value throws ClassCastException here, and the catch turns it
                    // into the logged format message.
                    timeStr = (String) configuration.get("selfCheckTime");
                    if (timeStr != null && !CoreUtil.isNullOrEmpty(timeStr)) {
                        // The first two characters are the hour and everything after them is the
                        // minute. For example, "2300" gives 23 and 0 and passes, and "0930" gives
                        // 9 and 30. "930" is too short, "12345" gives minute 345 and fails, and
                        // "12:30" makes parsing throw.
                        if (timeStr.length() >= 4) {
                            int hour = Integer.parseInt(timeStr.substring(0, 2));
                            int minute = Integer.parseInt(timeStr.substring(2));
                            if (hour <= 23 && hour >= 0) {
                                if (minute <= 59 && minute >= 0) {
                                    retVal = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Only cast or parse failures reach this log; a well-formed but out-of-range
                    // time returns false without a message.
                    AdminLogger.getInstance().log("Self Check Time must be a string in 24-hour format: hhmm\ne.g. 2300 for 11:00 PM\nSelf Check Time given: " + timeStr, LogLevel.LEVEL_ERROR);
                }
            }
            if (configuration.containsKey("enableControlledPolling")) {
                boolean useControlledStatusPolling = (Boolean) configuration.get("enableControlledPolling");
            }
            if(configuration.containsKey("doHardResetOnDeviceInit")) {
                boolean doHardResetOnDeviceInit = (Boolean) configuration.get("doHardResetOnDeviceInit");
            }
            TerminalBase.log("AndroidPluginManager initDevice info ", LogLevel.LEVEL_INFO);
            // Wrapping the map in a one-element list makes the logged text a bracketed map, such
            // as [{beepVolume=5}].
            TerminalBase.log(Collections.singletonList(configuration).toString(), LogLevel.LEVEL_INFO);
        }
        return retVal;
    }

    public AndroidPluginManager(AndroidTerminal terminal) {
        this.terminal = terminal;
    }
}
