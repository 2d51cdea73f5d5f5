package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * Completes the task with the waiting flag as given, which may be null.
 */
class BBPOSDeviceCardReaderController$4 implements GenericEventListenerWithParam {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent(Object param) {
        Boolean deviceWaiting = (Boolean) param;
        taskListener.onTaskComplete(deviceWaiting);
    }

    public BBPOSDeviceCardReaderController$4(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
