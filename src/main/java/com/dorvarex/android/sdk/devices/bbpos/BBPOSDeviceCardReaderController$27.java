package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * An interrupted operation is reported as CommonErrors.operationInterrupted.
 */
class BBPOSDeviceCardReaderController$27 implements GenericEventListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent() {
        taskListener.onTaskFailed(CommonErrors.operationInterrupted);
    }

    public BBPOSDeviceCardReaderController$27(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
