/*
 * Listener for events the flow never expects; it logs at error level, so an occurrence stands out
 * among trace output.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.Logger;

class ShouldntHappenEventLogger implements GenericEventListener
{
    @Override
    public final void onEvent() {
        Logger.logError("This event should not have happened.");
    }
}
