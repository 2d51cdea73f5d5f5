/*
 * Runnable that, when run, sends its payload and integer status to one of two static
 * BBDeviceController dispatch methods, chosen by kind.
 */
package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted dispatch runnable for a payload plus an integer code.
 * kind=0: account selection result; otherwise a string payload.
 */
public final class ControllerDispatchRunnable implements Runnable {

    public final int kind;
    public final Object payload;
    public final int status;

    /**
     * Parameters come in the order status, kind, payload; kind 0 needs an AccountSelectionResult
     * payload and every other kind a String, or run throws ClassCastException.
     */
    public ControllerDispatchRunnable(int status, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.status = status;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int status = this.status;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                // The status goes after the payload here but before it in
                // dispatchRequestDisplayAsterisk.
                BBDeviceController.dispatchAccountSelectionResult((BBDeviceController.AccountSelectionResult) payload, status);
                return;
            default:
                BBDeviceController.dispatchRequestDisplayAsterisk(status, (String) payload);
                return;
        }
    }
}
