package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

class DeviceInfoErrorListener implements MeaningfulErrorListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onError(MeaningfulError me) {
        taskListener.onTaskFailed(me);
    }

    public DeviceInfoErrorListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
