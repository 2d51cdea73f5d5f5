/*
 * Reacts to a device-presence result by asking the controller singleton to reconnect when the
 * device was not reported present.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;

class ReconnectIfDeviceGoneListener implements GenericEventListenerWithParam {

    @Override
    public final void onEvent(Object param) {
        // Casting to primitive boolean unboxes the parameter, so a null result throws instead of
        // reconnecting.
        boolean connected = (boolean) param;
        if (!connected) {
            // onDeviceHere() did not report the device as present.
            BBPOSDeviceCardReaderController.getInstance().tryReconnectDevice();
        }
    }
}
