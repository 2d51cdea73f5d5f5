/*
 * Replaces whatever error it is given with a new one saying audio or Bluetooth must be started
 * before device info is read, and fails the waiting task with it.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

class DeviceInfoNotStartedListener implements MeaningfulErrorListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onError(MeaningfulError me) {
        // The incoming error is discarded; only this fixed message reaches the task.
        me = new MeaningfulError();
        me.message = "startAudio (via connectAudioJack) or startBluetooth (via connectBluetooth) must be called first before attempting getDeviceInfo.";
        taskListener.onTaskFailed(me);
    }

    public DeviceInfoNotStartedListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
