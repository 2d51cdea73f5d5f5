package com.dorvarex.android.sdk.devices;

import android.text.TextUtils;

/**
 * Wraps a device's firmware version string and compares two versions.
 */
public class FirmwareVersion {
    public static final int NEWER = 1;
    public static final int SAME = 0;
    public static final int OLDER = -1;

    public String firmwareVersion;

    public static FirmwareVersion parse(PeripheralDevice device) {

        // A null device yields an instance whose version is null.
        FirmwareVersion firmwareVersion = new FirmwareVersion();
        if (device != null)
        {
            firmwareVersion.firmwareVersion = device.firmwareVersion;
        }

        return firmwareVersion;
    }

    // this version only handles base 10 digits
    public int compareTo(FirmwareVersion version) {
        // a missing or unknown version to compare with counts as older than this one
        if (version != null)
        {
            // If the argument is null, empty or "Unknown", the result is NEWER. If the argument is
            // known but this version is empty or "Unknown", the result is OLDER.
            if (!TextUtils.isEmpty(version.firmwareVersion) &&
                !version.firmwareVersion.equalsIgnoreCase("Unknown"))
            {
                // check for the null case
                if (TextUtils.isEmpty(firmwareVersion) ||
                    firmwareVersion.equalsIgnoreCase("Unknown"))
                {
                    return (OLDER);
                }
            }
            else
            {
                return (NEWER);
            }
        }
        else
        {
            return (NEWER);
        }
        
        // Digits are kept and each run of other characters becomes one '.', so "v1.2-3" becomes "1.2.3".
        StringBuilder firmwareDigitsOnly = new StringBuilder();
        for(char character : toString().toCharArray()) {
            if (Character.isDigit(character)) {
                firmwareDigitsOnly.append(character);
            } else if (firmwareDigitsOnly.length() > 0 &&
                       firmwareDigitsOnly.charAt(firmwareDigitsOnly.length() - 1) != '.') {
                firmwareDigitsOnly.append('.');
            }
        }

        StringBuilder comparingFirmwareDigitsOnly = new StringBuilder();
        for(char character : version.toString().toCharArray()) {
            if (Character.isDigit(character)) {
                comparingFirmwareDigitsOnly.append(character);
            } else if (comparingFirmwareDigitsOnly.length() > 0 &&
                       comparingFirmwareDigitsOnly.charAt(comparingFirmwareDigitsOnly.length() - 1) != '.') {
                comparingFirmwareDigitsOnly.append('.');
            }
        }

        // Numeric parts are compared in order as numbers; use the sign of the result.
        // For example, "1.2.3" vs "1.2.4" is older and "1.10" vs "1.9" is newer; when all shared
        // parts match, the version with more parts is newer.
        return compareParts(firmwareDigitsOnly.toString(), comparingFirmwareDigitsOnly.toString());
    }

    private static int compareParts(String left, String right) {
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        for (int i = 0; i < Math.min(leftParts.length, rightParts.length); i++) {
            String l = leftParts[i].replaceFirst("^0+(?=.)", "");
            String r = rightParts[i].replaceFirst("^0+(?=.)", "");
            if (l.length() != r.length()) {
                return l.length() < r.length() ? OLDER : NEWER;
            }
            int result = l.compareTo(r);
            if (result != 0) {
                return result < 0 ? OLDER : NEWER;
            }
        }
        return Integer.compare(leftParts.length, rightParts.length);
    }

    @Override
    public String toString() {
        return firmwareVersion;
    }
}
