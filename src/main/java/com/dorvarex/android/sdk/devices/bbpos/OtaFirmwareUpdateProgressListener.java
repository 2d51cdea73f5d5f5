package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

/**
 * Passes OTA progress on as a Double. A value of another type throws ClassCastException here.
 */
class OtaFirmwareUpdateProgressListener implements GenericEventListenerWithParam
{
    public final GenericEventListenerWithParam val$param;

    public OtaFirmwareUpdateProgressListener(final GenericEventListenerWithParam param) {
        this.val$param = param;
    }
    
    @Override
    public final void onEvent(final Object o) {
        this.val$param.onEvent((Double)o);
    }
}
