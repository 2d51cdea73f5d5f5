/*
 * Adapts a task listener to the error-listener interface. Each error passed to onError goes
 * unchanged to the task listener's onTaskFailed, which ends the task as failed.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

class TaskErrorForwarder implements MeaningfulErrorListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onError(MeaningfulError me) {
        taskListener.onTaskFailed(me);
    }

    public TaskErrorForwarder(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
