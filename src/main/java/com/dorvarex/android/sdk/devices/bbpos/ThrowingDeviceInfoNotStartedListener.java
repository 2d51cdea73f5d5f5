package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

/**
 * The message is built but never delivered, because the handler then throws a
 * NullPointerException.
 */
class ThrowingDeviceInfoNotStartedListener implements MeaningfulErrorListener {

    @Override
    public final void onError(MeaningfulError me) {
        // The incoming error is replaced, so none of its content reaches the new message.
        me = new MeaningfulError();
        me.message = "startAudio (via connectAudioJack) or startBluetooth (via connectBluetooth) must be called first before attempting getDeviceInfo.";
        // Ends in a NullPointerException.
        throw null;
    }

    ThrowingDeviceInfoNotStartedListener() {
        super();
    }
}
