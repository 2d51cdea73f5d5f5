/*
 * Reports a power disconnection for the given source. Mode 0 calls the SwipeDeviceController
 * listener directly; any other mode goes through BBDeviceController.dispatchPowerDisconnected.
 */
package com.bbpos.bbdevice;

public final class PowerDisconnectTask implements Runnable {
    public final int mode;
    public final BBDeviceController.PowerSource powerSource;

    public PowerDisconnectTask(final BBDeviceController.PowerSource powerSource, final int mode) {
        this.mode = mode;
        this.powerSource = powerSource;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onPowerDisconnected(powerSource);
                return;
            default:
                BBDeviceController.dispatchPowerDisconnected(powerSource);
                return;
        }
    }

}
