/*
 * Delivers one boolean result to the registered listener, with an integer id choosing which
 * callback gets it. Ids 0, 1, 3 and 4 call SwipeDeviceController.listener directly. Id 2 reaches
 * only listeners that also implement ReaderStub.ReaderCallbacks. Ids 5 to 15, and any other value,
 * pass the result to the numbered static dispatchers on BBDeviceController.
 */
package com.bbpos.bbdevice;

public final class ResultCallbackTask implements Runnable {
    /**
     * Both values are stored without a range check, so any id above 15 or below 0 ends up at
     * dispatchResult16.
     */
    public ResultCallbackTask(int i, boolean z) {
        this.callbackId = i;
        this.result = z;
    }

    public final int callbackId;
    public final boolean result;

    @Override
    public final void run() {
        int id = this.callbackId;
        boolean result = this.result;
        switch (id) {
            case 0:
                // The listener field is read when the task runs, not when it is built, so a
                // listener swapped in between receives the result. A null listener throws
                // NullPointerException here.
                SwipeDeviceController.listener.onDeviceHere(result);
                return;
            case 1:
                SwipeDeviceController.listener.onReturnCancelCheckCardResult(result);
                return;
            case 2:
                DeviceCommander.DeviceListener deviceListener = SwipeDeviceController.listener;
                // Other listener types drop the result without notice. instanceof is false for
                // null, so this id never throws on a missing listener.
                if (deviceListener instanceof ReaderStub.ReaderCallbacks) {
                    ((ReaderStub.ReaderCallbacks) deviceListener).onEnabledChanged(result);
                }
                return;
            case 3:
                SwipeDeviceController.listener.onReturnPowerOffIccResult(result);
                return;
            case 4:
                SwipeDeviceController.listener.onReturnUpdateCAPKResult(result);
                return;
            case 5:
                BBDeviceController.dispatchResult5(result);
                return;
            case 6:
                BBDeviceController.dispatchResult6(result);
                return;
            case 7:
                BBDeviceController.dispatchResult7(result);
                return;
            case 8:
                BBDeviceController.dispatchResult8(result);
                return;
            case 9:
                BBDeviceController.dispatchResult9(result);
                return;
            case 10:
                BBDeviceController.dispatchResult10(result);
                return;
            case 11:
                BBDeviceController.dispatchResult11(result);
                return;
            case 12:
                BBDeviceController.dispatchResult12(result);
                return;
            case 13:
                BBDeviceController.dispatchResult13(result);
                return;
            case 14:
                BBDeviceController.dispatchResult14(result);
                return;
            case 15:
                BBDeviceController.dispatchResult15(result);
                return;
            // The default branch takes id 16 and every out-of-range id.
            default:
                BBDeviceController.dispatchResult16(result);
                return;
        }
    }
}
