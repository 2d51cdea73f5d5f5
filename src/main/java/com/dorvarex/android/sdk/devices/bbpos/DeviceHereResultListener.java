package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * Completes the task with the connected flag as given, which may be null.
 */
class DeviceHereResultListener implements GenericEventListenerWithParam {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent(Object param) {
        // A non-Boolean param throws ClassCastException, while null is passed through to the task
        // unchanged.
        Boolean connected = (Boolean) param;
        taskListener.onTaskComplete(connected);
    }

    public DeviceHereResultListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
