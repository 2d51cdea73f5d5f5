/*
 * Mode 0 refreshes a CharacterSet worker's state. Any other mode passes the flag to
 * BBDeviceController.applyEnabledState for the given controller.
 */
package com.bbpos.bbdevice;

public final class ControllerTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    /**
     * For mode 0, target must be a CharacterSet; for any other mode it must be a
     * BBDeviceController. Otherwise run throws ClassCastException.
     */
    public ControllerTask(final int mode, final Object target, final boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((CharacterSet) target).worker.refreshState();
                return;
            default:
                BBDeviceController.applyEnabledState((BBDeviceController) target, flag);
                return;
        }
    }

}
