/*
 * Converts a firmware-update result from the device library into a success flag plus an error for
 * the wrapped listener.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

class OtaFirmwareUpdateResultListener implements GenericEventListenerWithTwoParams
{
    public final GenericEventListenerWithTwoParams listener;

    public OtaFirmwareUpdateResultListener(final GenericEventListenerWithTwoParams listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object resultArg, final Object messageArg) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) resultArg;
        final String message = (String) messageArg;
        // SUCCESS gives (TRUE, null); every other result gives FALSE and an error built from the
        // result and the library's message, so callers should check the flag before reading the
        // error.
        if (result == BBDeviceOTAController.OTAResult.SUCCESS) {
            this.listener.onEvent(Boolean.TRUE, null);
        } else {
            this.listener.onEvent(Boolean.FALSE, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
