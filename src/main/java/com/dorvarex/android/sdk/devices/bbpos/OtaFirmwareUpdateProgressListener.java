/*
 * Forwards firmware-update progress to the wrapped listener, narrowing the untyped argument to
 * Double on the way.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

class OtaFirmwareUpdateProgressListener implements GenericEventListenerWithParam
{
    public final GenericEventListenerWithParam listener;

    public OtaFirmwareUpdateProgressListener(final GenericEventListenerWithParam listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object progress) {
        // A progress value that is not a Double throws ClassCastException here; null passes
        // through.
        this.listener.onEvent((Double)progress);
    }
}
