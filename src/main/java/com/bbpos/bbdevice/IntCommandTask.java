/*
 * When run, performs one of two integer-valued device commands, chosen by taskId. Both branches do
 * nothing unless controller.waitForResponse() returns true. In audio mode the value goes to the
 * active device's flags while holding that device's monitor. Otherwise task 0 reports
 * CMD_NOT_AVAILABLE, and any other task sends a one-byte command and reports DEVICE_BUSY if it
 * cannot start.
 */
package com.bbpos.bbdevice;

public final class IntCommandTask implements Runnable {

    public final SwipeDeviceController controller;
    public final int value;
    /**
     * Selects the branch in run: 0 calls setFlag, and any other value takes the default branch.
     */
    public final int taskId;

    public IntCommandTask(SwipeDeviceController controller, int value, int taskId) {
        this.taskId = taskId;
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void run() {
        int id = taskId;
        int value = this.value;
        SwipeDeviceController controller = this.controller;
        switch (id) {
            case 0: {
                Object lock = SwipeDeviceController.lock;
                // When waitForResponse returns false, run ends without calling the device and
                // without reporting a failure.
                if (controller.waitForResponse()) {
                    if (!SwipeDeviceController.usingAudio) {
                        controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    } else {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        // Locking the shared device object serializes this flag update with other
                        // tasks that lock the same instance.
                        synchronized (device) {
                            device.flags.setFlag(value);
                        }
                    }
                }
                break;
            }

            default: {
                final Object lock = SwipeDeviceController.lock;
	            if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.flags.setValue(value);
                        }
                    } else {
                        // The payload byte is value plus one, so value 0 is sent as 1; the cast
                        // keeps only the low 8 bits, so value 255 becomes 0.
                        byte[] payBinsParam = new byte[]{(byte) (value + 1)};
                        DeviceCommand command = new DeviceCommand((byte)0x6, payBinsParam);
                        // A false return from startCommand is the only sign the command did not
                        // start, and it is reported as DEVICE_BUSY.
                        if (!SwipeDeviceController.startCommand(command)) {
                            controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                break;
            }
        }
    }
}
