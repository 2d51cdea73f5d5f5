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
        
        // Only digits are kept, so "1.2.3" becomes "123".
        StringBuilder firmwareDigitsOnly = new StringBuilder();
        for(char character : toString().toCharArray()) {
            if (Character.isDigit(character)) {
                firmwareDigitsOnly.append(character);
            }
        }

        StringBuilder comparingFirmwareDigitsOnly = new StringBuilder();
        for(char character : version.toString().toCharArray()) {
            if (Character.isDigit(character)) {
                comparingFirmwareDigitsOnly.append(character);
            }
        }

        // Returns String.compareTo, so the value is not limited to the constants; use its sign.
        // For example, "123" vs "124" gives -1 and "123" vs "12300" gives -2, the difference in
        // length.
        return firmwareDigitsOnly.toString().compareTo(comparingFirmwareDigitsOnly.toString());
    }

    @Override
    public String toString() {
        return firmwareVersion;
    }
}
