/*
 * Builds the platform description string from Android build info, for example "Android REL;
 * Android API v30; arm64-v8a": codename, API level, then primary CPU ABI.
 */
package com.elvevo.core.admin;

import android.os.Build;

import com.elvevo.core.admin.rest.PlatformInterface;

public class PlatformImpl implements PlatformInterface {

    @Override
    public final String getPlatformDescription() {
        // device information
        String platformDescription = "Android " + Build.VERSION.CODENAME + "; ";
        platformDescription += "Android API v" + String.valueOf(Build.VERSION.SDK_INT) + "; ";
        platformDescription += Build.CPU_ABI;

        return platformDescription;
    }

}
