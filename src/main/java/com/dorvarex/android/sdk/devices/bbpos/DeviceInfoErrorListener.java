/*
 * Turns an error raised while reading device info into a failure of the waiting task.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class DeviceInfoErrorListener implements MeaningfulErrorListener {
    public final TaskWithReturnValueListener taskListener;

    @Override
    public final void onError(MeaningfulError me) {
        // Connecting, disconnected and any other status all make the same call, so the task fails
        // with the received error whatever the status.
        if (BBPOSDeviceCardReaderController.getConnectionStatus() == ConnectionStatus.CONNECTING) {
            taskListener.onTaskFailed(me);
        } else if (BBPOSDeviceCardReaderController.getConnectionStatus() == ConnectionStatus.DISCONNECTED){
            taskListener.onTaskFailed(me);

        } else {
            taskListener.onTaskFailed(me);
        }
    }

    public DeviceInfoErrorListener(TaskWithReturnValueListener tl) {
        super();
        taskListener = tl;
    }
}
