package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * A timeout event fails the task with CommonErrors.timeout.
 */
class BBPOSDeviceCardReaderController$3 implements GenericEventListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent() {
        taskListener.onTaskFailed(CommonErrors.timeout);
    }

    public BBPOSDeviceCardReaderController$3(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
