/*
 * Collects app, device and SDK version details into a single static snapshot, built when the class
 * is first used. The installation ID is read from default shared preferences and created as a
 * random UUID on first run, so it stays the same across launches. The BBPOS library versions are
 * filled in later by a task posted to the main thread, so they are null until that task runs.
 */
package com.dorvarex.android.sdk;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.io.Serializable;
import java.util.UUID;

public class AppInfo implements Serializable {
    /**
     * Built at class load, which reads SDKManager's context, so SDKManager must be initialized
     * before AppInfo is first touched.
     */
    public static transient AppInfo instance = new AppInfo();

    public String installationID;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public String osVersion;
    public String deviceModel;
    public String deviceMake;
    public String language;
    public String bbposSDKVersion;
    public String bbposOTASDKVersion;
    public String worldnetSDKVersion;

    private AppInfo() {

        appName = SDKManager.getAppContext().getApplicationInfo().loadLabel(SDKManager.getAppContext().getPackageManager()).toString();

        //get version name and code
        PackageInfo info = null;
        try {
            info = SDKManager.getAppContext().getPackageManager().getPackageInfo(SDKManager.getAppContext().getPackageName(), 0);
            if (info != null) {
                // For example, versionName "2.1" and versionCode 34 give "2.1 (34)"; if the lookup
                // throws, appVersion stays null.
                appVersion = info.versionName + " (" + info.versionCode + ")";
            }
        } catch (Throwable e) {

        }

        sdkVersion = SDKManager.getSdkVersion();
        osVersion = "Android " + Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        deviceMake = Build.MANUFACTURER;
        language = SDKManager.getAppResources().getConfiguration().locale.getLanguage() + "-" + SDKManager.getAppResources().getConfiguration().locale.getCountry();

        //get installation ID from shared preferences.  Start with random UUID if not already set
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(SDKManager.getAppContext());
        installationID = prefs.getString("InstallationID", null);
        if (TextUtils.isEmpty(installationID)) {
            installationID = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("InstallationID", installationID);
            // commit() writes synchronously, so the new ID is stored before the constructor goes
            // on.
            editor.commit();
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bbposSDKVersion = BBDeviceController.getApiVersion();
                bbposOTASDKVersion = BBDeviceOTAController.getApiVersion();
            }
        });
    }

    /**
     * Replaces the static instance with a fresh snapshot; the object this is called on is not
     * changed.
     */
    public void refresh() {
        instance = new AppInfo();
    }
}
