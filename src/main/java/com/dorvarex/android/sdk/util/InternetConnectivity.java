/*
 * Reports whether the app context's ConnectivityManager sees an active network that is connected.
 */
package com.dorvarex.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvarex.android.sdk.SDKManager;

/**Whether the device has a network connection*/
public class InternetConnectivity {
    public static boolean hasConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) SDKManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, so this answers false instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
