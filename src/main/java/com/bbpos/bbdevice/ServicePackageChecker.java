/*
 * Runs startup work for the device library when constructed. A non-null context is used to walk
 * the installed packages for the service package name, with any exception swallowed, and then
 * BBDeviceController.initialize is called.
 */
package com.bbpos.bbdevice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

class ServicePackageChecker {
    private static final String SERVICE_PACKAGE = "com.bbpos.bbdevice.bbdeviceservice";

    public ServicePackageChecker(Context context) {
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                int i = 0;
                // getInstalledPackages with flags 0 returns basic package info, which is enough to
                // read packageName.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                // looks for the service package among the installed packages; the result is not used
                if (installedPackages != null && installedPackages.size() != 0) {
                    for (; i < installedPackages.size()
                            && !SERVICE_PACKAGE.equals(installedPackages.get(i).packageName); i++) {}
                }
            } catch (Exception e) {}
        }
        // Reached in every path, including a null context or a failing package lookup.
        BBDeviceController.initialize();
    }
}
