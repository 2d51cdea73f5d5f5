/*
 * Holds one of two jobs, chosen by the constructor that built it. Mode 0 resets a CharacterSet
 * worker's state. Mode 1 sends a switch command to the device, but only after the controller's
 * waitForResponse returns true. It takes the audio path when SwipeDeviceController.usingAudio is
 * set and sends a framed DeviceCommand otherwise.
 */
package com.bbpos.bbdevice;

public final class AudioStateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object value;

    public AudioStateTask(final CharacterSet target, final CharacterSet.StateEvent value, final boolean flag) {
        this.mode = 0;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((CharacterSet) target).worker.resetState();
                return;
            default: {
                SwipeDeviceController controller = (SwipeDeviceController) target;
                String text = (String) value;
                Object lock = SwipeDeviceController.lock;

                // When waitForResponse returns false, nothing is sent and no failure is reported.
                if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        // The send runs under the active CharacterSet's monitor, so it cannot
                        // interleave with other code synchronized on that device.
                        synchronized (device) {
                            device.controller.sendSwitchCommand(flag, text);
                        }
                    } else if (flag
                            ? !SwipeDeviceController.sendCommand(new DeviceCommand((byte) 36, new byte[]{0}))
                            : !SwipeDeviceController.sendCommand(new DeviceCommand((byte) 36, new byte[]{1}))) {
                        // Outside audio mode, command byte 36 is sent with payload 0 when flag is
                        // true and 1 when false. A false return from sendCommand is reported as
                        // DEVICE_BUSY.
                        controller.notifyFailure(DeviceResultCode.ErrorCode.DEVICE_BUSY, "");
                    }
                }
                return;
            }
        }
    }

    public AudioStateTask(final SwipeDeviceController target, final boolean flag, final String value) {
        this.mode = 1;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

}
