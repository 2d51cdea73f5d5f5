/*
 * Adapts the library's set-configuration result to a request listener: success reports a fixed
 * completion message, and any other result reports an error translated from the result and
 * message.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.RequestListener;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

class OtaSetConfigurationListener implements GenericEventListenerWithTwoParams
{
    public final RequestListener listener;

    public OtaSetConfigurationListener(final RequestListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object resultArg, final Object messageArg) {
        // The casts expect an OTAResult and a String; any other type throws ClassCastException
        // before either callback runs.
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) resultArg;
        final String message = (String) messageArg;
        if (result == BBDeviceOTAController.OTAResult.SUCCESS) {
            this.listener.onRequestComplete("Set Configuration successful");
        } else {
            this.listener.onRequestFailed(BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
