/*
 * Turns the library's configuration-version list callback into a two-argument answer for the
 * wrapped listener: either a list of version tables with a null error, or a null list with an
 * error.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithThreeParams;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.MeaningfulError;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class OtaConfigVersionListListener implements GenericEventListenerWithThreeParams
{
    public final GenericEventListenerWithTwoParams listener;

    public OtaConfigVersionListListener(final GenericEventListenerWithTwoParams listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object resultArg, final Object listArg, final Object messageArg) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) resultArg;
        final List<Hashtable> list = (List<Hashtable>)listArg;
        final String message = (String) messageArg;
        if (result == BBDeviceOTAController.OTAResult.SUCCESS) {
            // Even on SUCCESS an empty list counts as a failure and gets its own error built from
            // the result; a null list would throw at size().
            if (list.size() > 0) {
                // Entries are copied into a new ArrayList, so the caller gets its own list,
                // although the tables inside are the same objects the library passed.
                final ArrayList<Hashtable> configVersions = new ArrayList<Hashtable>();
                final Iterator<Hashtable> iterator = list.iterator();
                while (iterator.hasNext()) {
                    configVersions.add(iterator.next());
                }
                this.listener.onEvent(configVersions, null);
            } else {
                this.listener.onEvent(null, new MeaningfulError(result, "No Config Versions available"));
            }
        } else {
            // Any non-success result carries the library's message into the translated error.
            this.listener.onEvent(null, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
