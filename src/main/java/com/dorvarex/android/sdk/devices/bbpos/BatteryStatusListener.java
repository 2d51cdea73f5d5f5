/*
 * Handles a battery-status event by copying the reported percentage and level onto the connected
 * reader, then completing the waiting task with the percentage string.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReaderController;

import java.util.Hashtable;

class BatteryStatusListener implements GenericEventListenerWithParam {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent(Object param) {
        Hashtable<String, String> ht = (Hashtable<String, String>) param;
        // Hashtable.get returns null for a missing key, so either value stored on the reader may
        // be null.
        String batteryPercentage = ht.get("batteryPercentage");
        CardReaderController.getConnectedReader().batteryPercentage = batteryPercentage;
        CardReaderController.getConnectedReader().batteryLevel = ht.get("batteryLevel");
        // Only the percentage is returned; the level is kept on the reader alone.
        taskListener.onTaskComplete(batteryPercentage);
    }

    public BatteryStatusListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
