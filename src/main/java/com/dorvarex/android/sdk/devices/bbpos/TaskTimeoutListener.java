/*
 * Fails a task with the shared CommonErrors timeout error when a parameterless event fires. The
 * event carries no payload, so the same error object is used for every timeout.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

class TaskTimeoutListener implements GenericEventListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent() {
        taskListener.onTaskFailed(CommonErrors.timeout);
    }

    public TaskTimeoutListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
