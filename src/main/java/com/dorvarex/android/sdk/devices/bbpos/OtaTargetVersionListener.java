package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.Hashtable;

/**
 * Passes an OTA result carrying a Hashtable to a two-argument callback as (data, null) on success
 * and (null, error) on failure.
 */
class OtaTargetVersionListener implements GenericEventListenerWithTwoParams
{
    public final GenericEventListenerWithTwoParams val$params;

    public OtaTargetVersionListener(final GenericEventListenerWithTwoParams params) {
        this.val$params = params;
    }
    
    @Override
    public final void onEvent(final Object o, final Object o2) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) o;
        final Hashtable hashtable = (Hashtable) o2;
        final BBDeviceOTAController.OTAResult success = BBDeviceOTAController.OTAResult.SUCCESS;
        if (result == success) {
            this.val$params.onEvent(hashtable, null);
        } else {
            this.val$params.onEvent(null,
                    BBPOSUtilities.translateOTAUpdateResultToError(result,
                    hashtable.containsKey("errorMessage") ? (String) hashtable.get("errorMessage") : ""));
        }
    }
}
