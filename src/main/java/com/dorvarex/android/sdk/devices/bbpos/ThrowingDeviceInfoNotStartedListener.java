/*
 * Any error handed to this listener becomes the same fixed failure for the wrapped task listener,
 * which names the start calls a getDeviceInfo caller must make first.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;

/**
 * Reports to the task listener that no audio or Bluetooth session has been started before
 * getDeviceInfo.
 */
class ThrowingDeviceInfoNotStartedListener implements MeaningfulErrorListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onError(MeaningfulError me) {
        // The error passed in is not forwarded; a new one carrying only the fixed message replaces
        // it.
        me = new MeaningfulError();
        me.message = "startAudio (via connectAudioJack) or startBluetooth (via connectBluetooth) must be called first before attempting getDeviceInfo.";
        taskListener.onTaskFailed(me);
    }

    ThrowingDeviceInfoNotStartedListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
