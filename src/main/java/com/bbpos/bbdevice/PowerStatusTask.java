/*
 * Reports a power connection with its source and battery status. Mode 0 sends it to the static
 * SwipeDeviceController listener; any other mode sends it through
 * BBDeviceController.dispatchPowerConnected.
 */
package com.bbpos.bbdevice;

public final class PowerStatusTask implements Runnable {
    public final int mode;
    public final BBDeviceController.PowerSource powerSource;
    public final BBDeviceController.BatteryStatus batteryStatus;

    /**
     * Both values are forwarded unchecked, exactly as given.
     */
    public PowerStatusTask(final BBDeviceController.PowerSource powerSource, final BBDeviceController.BatteryStatus batteryStatus, final int mode) {
        this.mode = mode;
        this.powerSource = powerSource;
        this.batteryStatus = batteryStatus;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onPowerConnected(powerSource, batteryStatus);
                return;
            default:
                BBDeviceController.dispatchPowerConnected(powerSource, batteryStatus);
                return;
        }
    }

}
