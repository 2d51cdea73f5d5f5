/*
 * Obtains the support key the SDK needs and starts the SDK around it. getSupportKey compares the
 * device id, passphrase hash, logging server URL and descriptor saved in default shared
 * preferences against the current ones. It then either returns the cached key or asks CloudAPI for
 * a new one and saves it along with those values. initialize sets up SDKManager first, applies the
 * bundled terminal configuration to LogStream, then fetches the key and attaches websocket
 * appenders to the loggers. SDKManager must be initialized before any method here reads
 * preferences.
 */
package com.dorvarex.android.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.models.CloudPosSupportKey;
import com.dorvarex.android.sdk.util.CryptoUtility;

/**
 * Entry point for all sdk classes
 */
public class AnyPay {

    /**
     * Returns the key cached under "skey" by a successful getSupportKey, or null if none has been
     * saved yet; no network call is made.
     */
    public static String getSavedSupportKey() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(SDKManager.getAppContext());

        return prefs.getString("skey", null);
    }

    /**
     * Async API call which generates and returns a support key required for sdk
     *
     * @param passphrase passphrase for the support key request
     * @param listener receives the support key
     */
    public static void getSupportKey(String passphrase, RequestListener<String> listener) {
        getSupportKey(passphrase, null, listener);
    }

    /**
     * Initializes the SDK for use
     * @param application The android application for which the SDK usage will take place
     */
    public static void initialize(Application application) {
    
		AnyPay.initialize(application, null);
    
    }

    /**
     * An empty passphrase does nothing; otherwise the key is refreshed with no listener, so the
     * result is only cached in preferences.
     */
    public static void setSupportKeyPassphrase(String passphrase) {
        if (!TextUtils.isEmpty(passphrase)) {
            getSupportKey(passphrase, null);
        }
    }

    /**
     * Async API call which generates and returns a support key required for sdk.
     * A cached key is returned when the stored device id, passphrase, logging server and descriptor still match.
     *
     * @param passphrase passphrase for the support key request
     * @param descriptor descriptor for the support key request
     * @param listener receives the support key
     */
    public static void getSupportKey(String passphrase, String descriptor, final RequestListener<String> listener) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(SDKManager.getAppContext());
        // This one editor is used both here and inside the request callback, so everything staged
        // there is written by the single apply() after a successful response.
        final SharedPreferences.Editor editor = prefs.edit();
        final String deviceId = SDKManager.getDeviceId();
        final String currentSupportKey = prefs.getString("skey", null);
        final String currentDeviceId = prefs.getString("udid", null);
        final String currentPassphrase = prefs.getString("passphrase", null);
        final String currentLoggingServer = prefs.getString("loggingServer", null);
        final String currentDescriptor = prefs.getString("descriptor", null);

        // A changed logging server clears the stored passphrase hash; the decision below still
        // uses the value already read, and the server check after it forces a new request anyway.
        if (!CloudAPI.LOG_API_BASE_URL.equalsIgnoreCase(currentLoggingServer)) {
            editor.putString("passphrase", "").apply();
        }

        // Example: stored key "K", same device id, a stored hash equal to the hash of the given
        // passphrase, the same logging server and a null descriptor leave this false, so the
        // listener gets "K" with no request.
        boolean supportKeyCallRequired = false;
        if (TextUtils.isEmpty(currentSupportKey)) {
            supportKeyCallRequired = true;
        } else if (!deviceId.equalsIgnoreCase(currentDeviceId)) {
            supportKeyCallRequired = true;
        } else if (!TextUtils.isEmpty(currentPassphrase) || TextUtils.isEmpty(passphrase)) {
            if (!TextUtils.isEmpty(passphrase) && !TextUtils.isEmpty(currentPassphrase)) {
                String hashPassphrase = CryptoUtility.generateSha256(passphrase);
                if (!hashPassphrase.equalsIgnoreCase(currentPassphrase)) {
                    supportKeyCallRequired = true;
                }
            }

        } else {
            supportKeyCallRequired = true;
        }

        if (!CloudAPI.LOG_API_BASE_URL.equalsIgnoreCase(currentLoggingServer)) {
            supportKeyCallRequired = true;
        }

        // An empty descriptor never forces a request; a non-empty one does when none is stored or
        // when it differs from the stored one.
        if (TextUtils.isEmpty(currentDescriptor) && !TextUtils.isEmpty(descriptor)) {
            supportKeyCallRequired = true;
        } else if (!TextUtils.isEmpty(descriptor) && !TextUtils.isEmpty(currentDescriptor) && !descriptor.equals(currentDescriptor)) {
            supportKeyCallRequired = true;
        }

        if (supportKeyCallRequired) {
            CloudAPI.getSupportKey(passphrase, descriptor, new RequestListener<CloudPosSupportKey>() {
                @Override
                public void onRequestComplete(CloudPosSupportKey result) {
                    // Only a non-null result is saved and reported; the stored passphrase and
                    // descriptor are kept when the new ones are empty.
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.supportKey)) {
                            editor.putString("skey", result.supportKey);
                        }
                        if (!TextUtils.isEmpty(passphrase)) {
                            String hashPassphrase = CryptoUtility.getSha256HashInHex(passphrase);
                            editor.putString("passphrase", hashPassphrase);
                        }
                        if (!TextUtils.isEmpty(descriptor)) {
                            editor.putString("descriptor", descriptor);
                        }
                        editor.putString("udid", deviceId);
                        // Saving the device id and logging server lets the next call detect a
                        // changed device or server.
                        editor.putString("loggingServer", CloudAPI.LOG_API_BASE_URL);
                        editor.apply();

                        if (listener != null) {
                            listener.onRequestComplete(result.supportKey);
                        }
                    }
                }

                @Override
                public void onRequestFailed(MeaningfulError error) {
                    if (listener != null) {
                        listener.onRequestFailed(error);
                    }
                }
            });
        } else {
            // No request is needed, so the cached key is reported synchronously on the caller's
            // thread.
            if (listener != null) {
                listener.onRequestComplete(currentSupportKey);
            }
        }
    }

    /**
     * Initializes the SDK for use
     *
     * @param application The android application for which the SDK usage will take place
     * @param flavor Flavor to apply, if not empty
     */
    private static void initialize(Application application, final String flavor) {
        // SDKManager must be set up first because getSupportKey and the preference reads use its
        // context.
        SDKManager.initialize(application);

        if (!TextUtils.isEmpty(flavor)) {
            CloudAPI.setFlavor(flavor);
        }

        final CloudPosTerminal terminal = CloudPosTerminal.fromJsonFile(R.raw.terminal);
        // The flag keeps a configuration already applied to LogStream from being replaced.
        if (!LogStream.isConfigurationApplied) {
            LogStream.applyConfiguration(terminal);
        }

        // A null passphrase reuses the cached key whenever device, server and descriptor still
        // match. On success the key becomes an event property and feeds the websocket appenders of
        // the "default" logger and, when present, the "endpoint" and "device" loggers.
        getSupportKey(null, new RequestListener<String>() {
            @Override
            public void onRequestComplete(String supportKey) {
                if (!TextUtils.isEmpty(supportKey)) {
                    LogStream.addEventProperty("supportKey", supportKey);
                    String terminalMode = terminal.getAppliedConfigurationPropertyAs("terminalMode", "App", String.class);
                    LogStream.getLogger("default").applyWebsocketAppender(supportKey, terminalMode);
                    if (LogStream.getLogger("endpoint") != null) {
                        LogStream.getLogger("endpoint").applyWebsocketAppender(supportKey, terminalMode);
                    }

                    if (LogStream.getLogger("device") != null) {
                        LogStream.getLogger("device").applyWebsocketAppender(supportKey, terminalMode);
                    }
                }
            }

            @Override
            public void onRequestFailed(MeaningfulError message) {

            }
        });
    }
}
