/*
 * Handles either a resend of a pending BLE packet or a disconnect notice, chosen by taskId. Task 0
 * calls prepare and then resends the pending packet while fewer than four retries have been used;
 * after that it reports a failure and calls finish. Any other taskId only emits the disconnected
 * event.
 */
package com.bbpos.bbdevice;

public final class RetryTask implements Runnable {
    public final BleScanner controller;
    public final int taskId;

    public RetryTask(BleScanner controller, int taskId) {
        this.taskId = taskId;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int id = taskId;
        BleScanner scanner = this.controller;
        switch (id) {
            case 0: {
                Object lock = BleScanner.lock;
                scanner.prepare();
                // retryCount counts resends: starting from 0 it allows four of them (0 to 3 become
                // 1 to 4), and the fifth run takes the else branch.
                if (scanner.retryCount < 4) {
                    scanner.retryCount++;
                    DeviceMessage pending = scanner.pendingPacket;
                    // With no pending packet the count is still raised, but nothing is sent.
                    if (pending == null) {
                        return;
                    }

                    scanner.send(pending);
                } else {
                    byte code = scanner.pendingPacket.code;
                    BBDeviceController controller = scanner.controller;
                    // Code 126 is reported as the Bluetooth state going false; any other code is
                    // reported as COMM_ERROR.
                    if (code == 126) {
                        controller.notifyBluetoothState(false);
                    } else {
                        controller.notifyError(BBDeviceController.Error.COMM_ERROR, "Bluetooth (error code - 3032)");
                    }
                    scanner.finish();
                }
                break;
            }
            default: {
                Object lock = BleScanner.lock;
                scanner.emit(BBDeviceController.ControllerEvent.NotifyOnBTv2Disconnected);
                break;
            }
        }
    }
}
