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
 * Passes OTA config-version entries on as a new list of their Hashtables, one for each entry.
 */
class OtaConfigVersionListListener implements GenericEventListenerWithThreeParams
{
    public final GenericEventListenerWithTwoParams val$params;

    public OtaConfigVersionListListener(final GenericEventListenerWithTwoParams params) {
        this.val$params = params;
    }
    
    @Override
    public final void onEvent(final Object o, final Object o2, final Object o3) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) o;
        final List<Hashtable> list = (List<Hashtable>)o2;
        final String message = (String) o3;
        final BBDeviceOTAController.OTAResult success = BBDeviceOTAController.OTAResult.SUCCESS;
        if (result == success) {
            if (list.size() > 0) {
                // The copy keeps the callback from sharing the OTA layer's list object, but each
                // Hashtable inside is the same object.
                final ArrayList<Hashtable> list2 = new ArrayList<Hashtable>();
                final Iterator<Hashtable> iterator = list.iterator();
                while (iterator.hasNext()) {
                    list2.add(iterator.next());
                }
                this.val$params.onEvent(list2, null);
            } else {
                // An empty list on SUCCESS becomes an error whose source is the SUCCESS result
                // itself.
                this.val$params.onEvent(null, new MeaningfulError(result, "No Config Versions available"));
            }
        } else {
            this.val$params.onEvent(null, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
