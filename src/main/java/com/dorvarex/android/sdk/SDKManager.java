package com.dorvarex.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorvarex.android.sdk.services.CardReaderConnectionService;
import com.dorvarex.android.sdk.util.CryptoUtility;
import com.dorvarex.android.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Static holder of process-wide host state; initialize must run first, because most getters read
 * the stored context.
 */
public class SDKManager {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String ISO8601_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String INSTALLATION_ID_FILE = "inst.txt";
    // the UncaughtExceptionHandler that was defined before we overrode it
    final static Thread.UncaughtExceptionHandler mCaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    // a list of registered UncaughtExceptionListeners
    static transient ArrayList<GenericEventListener> uncaughtExceptionsListeners = new ArrayList<>();
    private static Context context;
    private static Application hostApplication = null;
    public static Activity previousActivity;
    public static Activity currentActivity = null;
    private static String installationId;
    private static String deviceId;
    static transient Terminal terminalInstance;

    public SDKManager() {

    }

    /**
     * Add a listener that will get notified if a Fatal Uncaught Exception is Thrown.
     * You may want to add the listener to your "Global Application" to handle the event appropriately
     * based on what part of your application is running.
     *
     * @param listener
     */
    public static void addUncaughtExceptionListener(GenericEventListener listener) {
        // A listener that is already registered is not added twice, so it is notified once per
        // crash.
        if (!uncaughtExceptionsListeners.contains(listener)) {
            uncaughtExceptionsListeners.add(listener);
        }
    }

    /**
     * @return The application context for the Host application.
     */
    public static Context getAppContext() {
        return context;
    }

    /**
     * @return The name for the Host Application.
     */
    public static String getAppName() {
        if (context == null) {
            throw new IllegalStateException("SDKManager must be initialized first.");
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // When the app has no label resource, labelRes is 0 and the nonLocalizedLabel is used
        // instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * @return The resources object for the host application.
     */
    public static Resources getAppResources() {
        if (context == null) {
            throw new IllegalStateException("SDKManager must be initialized first.");
        }
        return context.getResources();
    }

    /**
     * @return The version for the Host Application.
     */
    public static String getAppVersion() {
        try {
            // Throws NullPointerException if initialize has not been called, because getAppContext
            // is then null.
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "n/a";
        }
    }

    /**
     * @return The host Application instance.
     */
    public static android.app.Application getApplication() {
        return hostApplication;
    }

    /**
     * @return The current activity of the application if available.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * @return The name of the current activity that has focus on the screen.
     */
    public static String getCurrentActivityName() {
        if (currentActivity != null) {
            return currentActivity.getClass().getSimpleName();
        }
        return null;
    }

    /**
     * @return The unique DeviceID for this device
     */
    public static String getDeviceId() {
        // This is computed lazily so that it still works when initialize did not set it; it needs
        // context, so it throws before initialize.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CryptoUtility.generateMD5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + getAppName());
        }
        return deviceId;
    }

    /**
     * @return info for the host device and its locale
     */
    public static String getHostInfo() {
        String info = ""
                + Build.BRAND + " " + Build.MODEL
                + " " + Build.DISPLAY
                + ":Android " + Build.VERSION.RELEASE
                + ":" + getAppResources().getConfiguration().locale.getLanguage()
                + "-" + getAppResources().getConfiguration().locale.getCountry();
        return info;
    }

    /**
     * Getter for the InstallationId value.
     *
     * @return The InstallationId UUID value.
     */
    public static String getInstallationId() {
        // The ID is generated once and then kept in a file, so it stays the same across restarts
        // until the file is removed.
        if (TextUtils.isEmpty(installationId)) {
            if (FileUtils.exists(INSTALLATION_ID_FILE)) {
                installationId = FileUtils.readFromFile(INSTALLATION_ID_FILE, true);
            } else {
                installationId = UUID.randomUUID().toString();
                FileUtils.writeToFile(INSTALLATION_ID_FILE, installationId, true);
            }
        }
        return installationId;
    }

    /**
     * Initialize the SDKManager with the application using the SDK
     *
     * @param application The application using the SDK
     */
    @SuppressLint("HardwareIds")
    public static void initialize(android.app.Application application) {
        hostApplication = application;
        context = application.getApplicationContext();
        // This is the same derivation as getDeviceId: the hash of ANDROID_ID and the app name, so
        // it differs per app on one device.
        deviceId = CryptoUtility.generateMD5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + getAppName());
        try {
            // startService can throw IllegalStateException when the app is not allowed to start a
            // background service; this is logged and initialization goes on.
            context.startService(new Intent(context, CardReaderConnectionService.class));
        } catch (IllegalStateException e) {
            Logger.logException(e);
        }

        // Calling initialize more than once installs another wrapper, but it still hands off to
        // the handler captured when the class loaded.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                // Listener exceptions are swallowed so that the previous handler or the exit in
                // finally always runs.
                try {
                    for (GenericEventListener listener : uncaughtExceptionsListeners) {
                        listener.onEvent();
                    }
                } catch (Exception ignore) {
                } finally {
                    if (mCaughtExceptionHandler != null) {
                        mCaughtExceptionHandler.uncaughtException(thread, ex);
                    } else {
                        // no previous handler, so just force close application
                        System.exit(2);
                    }
                }

            }
        });
    }

    /**
     * Remove all the listeners to handle UncaughtExceptions when they occur.
     */
    public static void removeUncaughtExceptionListeners() {
        // empty the list
        if (uncaughtExceptionsListeners.size() > 0) {
            uncaughtExceptionsListeners.clear();
        }
    }

    public static void setCurrentActivity(Activity activity) {
        // Keeps exactly one step of history; calling this with the same activity twice makes
        // previous equal to current.
        previousActivity = currentActivity;
        currentActivity = activity;
    }

    /**
     * @return The version number of the SDK
     */
    public static String getSdkVersion() {
        return "1.90.15 (106)release";
    }
}
