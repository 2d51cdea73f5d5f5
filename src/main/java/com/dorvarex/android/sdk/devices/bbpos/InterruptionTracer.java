/*
 * Default interruption listener that writes a single trace line and takes no further action.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.Logger;

class InterruptionTracer implements GenericEventListener
{
    @Override
    public final void onEvent() {
        Logger.trace("defaultInterruptionListener");
    }
}
