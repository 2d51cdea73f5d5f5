package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

/**
 * Handles the anticipated errors of the isDeviceHere check by starting a reconnect instead of
 * reporting failure.
 */
class ReconnectOnDeviceCheckErrorListener implements MeaningfulErrorListener {

    /**
     * The error is not inspected, so every error delivered here leads to the same reconnect
     * attempt.
     */
    @Override
    public final void onError(MeaningfulError me) {
        // The presence check failed with an anticipated error, so reconnect.
        BBPOSDeviceCardReaderController.getInstance().tryReconnectDevice();
    }
}
