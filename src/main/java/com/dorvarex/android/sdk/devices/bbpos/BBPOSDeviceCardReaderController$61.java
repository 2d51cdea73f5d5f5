package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

/**
 * Passes OTA progress on as a Double. A value of another type throws ClassCastException here.
 */
class BBPOSDeviceCardReaderController$61 implements GenericEventListenerWithParam
{
    public final GenericEventListenerWithParam val$param;

    public BBPOSDeviceCardReaderController$61(final GenericEventListenerWithParam param) {
        this.val$param = param;
    }
    
    @Override
    public final void onEvent(final Object o) {
        this.val$param.onEvent((Double)o);
    }
}
