/*
 * Adapts a task listener to a parameterless event. When the event fires, the task fails with the
 * shared operation-interrupted error from CommonErrors, since the event carries no error of its
 * own.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

class TaskInterruptedListener implements GenericEventListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onEvent() {
        taskListener.onTaskFailed(CommonErrors.operationInterrupted);
    }

    public TaskInterruptedListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
