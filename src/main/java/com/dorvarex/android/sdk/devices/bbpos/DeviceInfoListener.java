/*
 * Builds a reader object from a device-info event, stores it as the controller's connected reader
 * and completes the waiting task with it.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

import java.util.Hashtable;

class DeviceInfoListener implements GenericEventListenerWithParam {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent(Object param) {
        Hashtable<String, String> deviceInfo = (Hashtable<String, String>) param;
        BBPOSDevice cr = BBPOSDevice.createInstance(deviceInfo);
        // The static field is set before the task listener runs, so code called from
        // onTaskComplete can already read it.
        BBPOSDeviceCardReaderController.connectedReader = cr;
        taskListener.onTaskComplete(cr);
    }

    public DeviceInfoListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
