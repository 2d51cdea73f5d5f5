/*
 * An event listener whose handler does nothing, usable wherever a listener is required but the
 * event should have no effect.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListener;

class NoOpEventListener implements GenericEventListener {
    
    @Override
    public final void onEvent() {
    }
    NoOpEventListener() {
      super();
    }
}
