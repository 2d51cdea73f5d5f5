package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithThreeParams;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.MeaningfulError;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Turns an OTA firmware-list result into a list of "firmwareVersion" strings for the callback.
 */
class OtaFirmwareVersionListListener implements GenericEventListenerWithThreeParams
{
    public final GenericEventListenerWithTwoParams val$params;

    public OtaFirmwareVersionListListener(final GenericEventListenerWithTwoParams params) {
        this.val$params = params;
    }
    
    @Override
    public final void onEvent(final Object o, final Object o2, final Object o3) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) o;
        final List<Hashtable> list = (List<Hashtable>)o2;
        final String message = (String) o3;
        final BBDeviceOTAController.OTAResult success = BBDeviceOTAController.OTAResult.SUCCESS;
        if (result == success) {
            // An empty list on SUCCESS is still reported as an error, so the callback never sees
            // an empty list.
            if (list.size() > 0) {
                final ArrayList<String> list2 = new ArrayList<String>();
                final Iterator<Hashtable> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // An entry without a "firmwareVersion" key adds null to the list, not an
                    // error.
                    list2.add((String)iterator.next().get("firmwareVersion"));
                }
                this.val$params.onEvent(list2, null);
            } else {
                // This error is built from the SUCCESS result, so code that checks the error
                // source cannot tell it apart from real success.
                this.val$params.onEvent(null, new MeaningfulError(result, "No Firmware Versions available"));
            }
        } else {
            this.val$params.onEvent(null, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
