package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

/**
 * Whatever the connection status, this handler throws a NullPointerException instead of reporting
 * the error.
 */
class ThrowingDeviceInfoErrorListener implements MeaningfulErrorListener {

    @Override
    public final void onError(MeaningfulError me) {
        // Ends in a NullPointerException.
        throw null;
    }

    ThrowingDeviceInfoErrorListener() {
        super();
    }
}
