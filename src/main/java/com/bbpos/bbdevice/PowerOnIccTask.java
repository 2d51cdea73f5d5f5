/*
 * Delivers a power-on ICC result, made of a flag, two strings and a slot number. Mode 0 sends it
 * to the SwipeDeviceController listener; any other mode sends it to
 * BBDeviceController.dispatchPowerOnIccResult.
 */
package com.bbpos.bbdevice;

public final class PowerOnIccTask implements Runnable {
    public final int mode;
    public final boolean flag;
    public final String first;
    public final String second;
    public final int slot;

    /**
     * run passes the values on in the same order they arrive here; mode comes last and only
     * selects the target.
     */
    public PowerOnIccTask(
            final boolean flag,
            final String first,
            final String second,
            final int slot,
            final int mode) {
        this.mode = mode;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.slot = slot;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onReturnPowerOnIccResult(flag, first, second, slot);
                return;
            default:
                BBDeviceController.dispatchPowerOnIccResult(flag, first, second, slot);
                return;
        }
    }

}
