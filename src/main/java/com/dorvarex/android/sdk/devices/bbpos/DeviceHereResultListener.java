package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * Completes the task with the waiting flag as given, which may be null.
 */
class DeviceHereResultListener implements GenericEventListenerWithParam {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent(Object param) {
        Boolean deviceWaiting = (Boolean) param;
        taskListener.onTaskComplete(deviceWaiting);
    }

    public DeviceHereResultListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
