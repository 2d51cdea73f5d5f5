/*
 * Opcode 0 tells the scanner to connect. Any other opcode waits for BLE initialization, and if it
 * is still pending after about five seconds, it clears the controller's connection state, reports
 * FAIL_TO_START_BT, disconnects and returns the scanner to STATE_NONE.
 */
package com.bbpos.bbdevice;

public final class BleInitTimeoutTask implements Runnable {
    public final int opcode;
    public final BleScanner.BleInitMonitor monitor;

    public BleInitTimeoutTask(BleScanner.BleInitMonitor bleInitMonitor, int n) {
        this.opcode = n;
        this.monitor = bleInitMonitor;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                this.monitor.scanner.connectDevice();
                return;
            }
        }
        int n = 0;
        BleScanner blescanner;
        // Wait up to 5 seconds for the BLE initialization to finish
        while (true) {
            blescanner = this.monitor.scanner;
            if (n >= 50) {
                break;
            }
            try {
                Thread.sleep(100L);
                // The flag is checked after each 100 ms sleep, so the earliest return comes after
                // one sleep. An interrupted sleep skips the check but still counts toward the 50
                // rounds.
                if (!blescanner.bleInitPending) {
                    return;
                }
            }
            catch (Exception exception) {}
            ++n;
        }
        if (blescanner.bleInitPending) {
            BBDeviceController controller = blescanner.controller;
            controller.connectionMode = BBDeviceController.ConnectionMode.NONE;
            BBDeviceController.isConnecting = false;
            controller.notifyError(BBDeviceController.Error.FAIL_TO_START_BT, "BLE initialization no responsed");
            blescanner.disconnect();
            blescanner.setState(BleScanner.BleState.STATE_NONE);
        }
    }
}
