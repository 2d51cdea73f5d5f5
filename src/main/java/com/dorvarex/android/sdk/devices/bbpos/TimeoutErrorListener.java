/*
 * Bridges a timeout event to an error listener. When the parameterless event fires, it calls
 * onError with the shared CommonErrors timeout error, so timeouts reach the same handler as other
 * errors.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

class TimeoutErrorListener implements GenericEventListener {
    public final MeaningfulErrorListener errorListener;

    @Override
    public final void onEvent() {
        errorListener.onError(CommonErrors.timeout);
    }

    public TimeoutErrorListener(MeaningfulErrorListener mel) {
        super();
        errorListener = mel;
    }
}
