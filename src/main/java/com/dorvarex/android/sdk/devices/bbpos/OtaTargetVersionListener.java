/*
 * Passes the library's target-version table to the wrapped listener on success, or a null table
 * and a translated error otherwise.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.Hashtable;

class OtaTargetVersionListener implements GenericEventListenerWithTwoParams
{
    public final GenericEventListenerWithTwoParams listener;

    public OtaTargetVersionListener(final GenericEventListenerWithTwoParams listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object resultArg, final Object tableArg) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) resultArg;
        final Hashtable hashtable = (Hashtable) tableArg;
        if (result == BBDeviceOTAController.OTAResult.SUCCESS) {
            this.listener.onEvent(hashtable, null);
        } else {
            // On failure the table is not passed on; only its errorMessage entry is used, falling
            // back to an empty string when the key is absent. A null table here would throw at
            // containsKey.
            this.listener.onEvent(null,
                    BBPOSUtilities.translateOTAUpdateResultToError(result,
                    hashtable.containsKey("errorMessage") ? (String) hashtable.get("errorMessage") : ""));
        }
    }
}
