/*
 * An error listener whose handler swallows each error it receives, so a failure reported to it has
 * no further effect.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

class StopSerialErrorListener implements MeaningfulErrorListener {
    @Override
    public final void onError(MeaningfulError me) {
        // Errors are ignored here.
    }
}
