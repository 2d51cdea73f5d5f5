package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

/**
 * Reports a yes/no OTA outcome. The Boolean always comes with the error: TRUE with null, FALSE
 * with the translated error.
 */
class OtaFirmwareUpdateResultListener implements GenericEventListenerWithTwoParams
{
    public final GenericEventListenerWithTwoParams val$params;

    public OtaFirmwareUpdateResultListener(final GenericEventListenerWithTwoParams params) {
        this.val$params = params;
    }
    
    @Override
    public final void onEvent(final Object o, final Object o2) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) o;
        final String message = (String) o2;
        final BBDeviceOTAController.OTAResult success = BBDeviceOTAController.OTAResult.SUCCESS;
        if (result == success) {
            this.val$params.onEvent(Boolean.TRUE, null);
        } else {
            this.val$params.onEvent(Boolean.FALSE, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
