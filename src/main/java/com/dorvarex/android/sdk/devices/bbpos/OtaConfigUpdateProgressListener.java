package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

/**
 * Passes progress on as a Double and fails with ClassCastException on other types.
 */
class OtaConfigUpdateProgressListener implements GenericEventListenerWithParam
{
    public final GenericEventListenerWithParam val$param;

    public OtaConfigUpdateProgressListener(final GenericEventListenerWithParam param) {
        this.val$param = param;
    }
    
    @Override
    public final void onEvent(final Object o) {
        this.val$param.onEvent((Double)o);
    }
}
