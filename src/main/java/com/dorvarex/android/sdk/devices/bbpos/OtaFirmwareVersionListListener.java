/*
 * Turns the library's firmware-version list callback into a two-argument answer for the wrapped
 * listener: either a list of version strings with a null error, or a null list with an error.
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

class OtaFirmwareVersionListListener implements GenericEventListenerWithThreeParams
{
    public final GenericEventListenerWithTwoParams listener;

    public OtaFirmwareVersionListListener(final GenericEventListenerWithTwoParams listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onEvent(final Object resultArg, final Object listArg, final Object messageArg) {
        final BBDeviceOTAController.OTAResult result = (BBDeviceOTAController.OTAResult) resultArg;
        final List<Hashtable> list = (List<Hashtable>)listArg;
        final String message = (String) messageArg;
        if (result == BBDeviceOTAController.OTAResult.SUCCESS) {
            // Even on SUCCESS an empty list counts as a failure with its own error built from the
            // result; a null list would throw at size().
            if (list.size() > 0) {
                final ArrayList<String> firmwareVersions = new ArrayList<String>();
                final Iterator<Hashtable> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Only the firmwareVersion entry of each table is kept, and a table without it
                    // adds null, so the output has one entry per input table: tables holding "1.0"
                    // and "1.1" give ["1.0", "1.1"]. A non-String value there throws
                    // ClassCastException.
                    firmwareVersions.add((String)iterator.next().get("firmwareVersion"));
                }
                this.listener.onEvent(firmwareVersions, null);
            } else {
                this.listener.onEvent(null, new MeaningfulError(result, "No Firmware Versions available"));
            }
        } else {
            // Any non-success result carries the library's message into the translated error.
            this.listener.onEvent(null, BBPOSUtilities.translateOTAUpdateResultToError(result, message));
        }
    }
}
