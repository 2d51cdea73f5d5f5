/*
 * Forwards configuration-update progress to the wrapped listener, narrowing the untyped argument
 * to Double on the way.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

class OtaConfigUpdateProgressListener implements GenericEventListenerWithParam
{
    public final GenericEventListenerWithParam listener;

    public OtaConfigUpdateProgressListener(final GenericEventListenerWithParam listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object progress) {
        // A progress value that is not a Double throws ClassCastException here; null passes
        // through.
        this.listener.onEvent((Double)progress);
    }
}
