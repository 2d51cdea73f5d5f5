/*
 * Forwards a device reset alert code to the static SwipeDeviceController listener in mode 0. Any
 * other mode sends it to BBDeviceController.dispatchDeviceResetAlert.
 */
package com.bbpos.bbdevice;

public final class DeviceResetTask implements Runnable {
    public final int mode;
    public final int resetCode;

    public DeviceResetTask(final int resetCode, final int mode) {
        this.mode = mode;
        this.resetCode = resetCode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onDeviceResetAlert(resetCode);
                return;
            default:
                BBDeviceController.dispatchDeviceResetAlert(resetCode);
                return;
        }
    }

}
