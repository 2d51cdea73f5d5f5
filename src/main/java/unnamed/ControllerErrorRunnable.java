package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted runnable that dispatches an error and message to a static controller handler
 * selected by {@code kind}.
 */
public final class ControllerErrorRunnable implements Runnable {

    public final int kind;
    public final BBDeviceController.Error error;
    public final String message;

    public ControllerErrorRunnable(BBDeviceController.Error error, String message, int kind) {
        this.kind = kind;
        this.error = error;
        this.message = message;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String message = this.message;
        BBDeviceController.Error error = this.error;
        // Every kind goes to dispatchError.
        switch (kind) {
            case 0:
                BBDeviceController.dispatchError(error, message);
                return;
            case 1:
                BBDeviceController.dispatchError(error, message);
                return;
            default:
                BBDeviceController.dispatchError(error, message);
                return;
        }
    }
}
