/*
 * Runnable that hands one list to a callback picked by action code: 0 sends a CAPK list to the
 * SwipeDeviceController listener, 1 an AID list, 2 a CAPK list, and any other code a key list, all
 * three to BBDeviceController.
 */
package com.bbpos.bbdevice;

import java.util.List;

public final class ListActionTask implements Runnable {
    public final int action;
    public final List items;

    public ListActionTask(int action, List items) {
        this.action = action;
        this.items = items;
    }

    @Override
    public final void run() {
        int action = this.action;
        List items = this.items;
        switch (action) {
            case 0:
                SwipeDeviceController.listener.onReturnCAPKList(items);
                return;
            case 1:
                BBDeviceController.notifyAidList(items);
                return;
            case 2:
                BBDeviceController.notifyCapkList(items);
                return;
            default:
                BBDeviceController.notifyKeyList(items);
                return;
        }
    }
}
