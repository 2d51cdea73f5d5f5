/*
 * Error listener whose handler does nothing, so any error handed to it is dropped without logging.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

class StopUsbErrorListener implements MeaningfulErrorListener
{
    @Override
    public final void onError(final MeaningfulError meaningfulError) {
    }
}
