/*
 * Reacts to a device-info error by throwing out of onError, whatever the connection status. The
 * error passed in is never used and no task is notified.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class ThrowingDeviceInfoErrorListener implements MeaningfulErrorListener {

    @Override
    public final void onError(MeaningfulError me) {
        // Every branch ends in a NullPointerException.
        if (BBPOSDeviceCardReaderController.getConnectionStatus() == ConnectionStatus.CONNECTING) {
            // The exception propagates to whatever code invoked onError.
            throw null;
        } else if (BBPOSDeviceCardReaderController.getConnectionStatus() == ConnectionStatus.DISCONNECTED){
            throw null;
        } else {
            throw null;
        }
    }

    ThrowingDeviceInfoErrorListener() {
        super();
    }
}
