/*
 * Runnable that, when run, passes its stored controller to one of seventeen static
 * BBDeviceController dispatch methods, chosen by the command number fixed at construction. Both
 * fields are final, so an instance can be posted more than once and repeats the same dispatch each
 * time.
 */
package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted runnable that passes its controller to a static controller action selected by
 * {@code command}.
 */
public final class ControllerCommandRunnable implements Runnable {

    public final int command;
    /**
     * The controller handed to every dispatch call; run does not check it for null.
     */
    public final BBDeviceController controller;

    /**
     * The controller comes first and the command second, the reverse of the field order.
     */
    public ControllerCommandRunnable(BBDeviceController controller, int command) {
        this.command = command;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int command = this.command;
        BBDeviceController controller = this.controller;
        // Commands 0 to 15 each select their own dispatch, e.g. 3 calls
        // dispatchUsbConnected(controller); any other value, including negatives and 16, falls to
        // dispatchRequestKeypadResponse.
        switch (command) {
            case 0:
                BBDeviceController.dispatchAudioDevicePlugged(controller);
                return;
            case 1:
                BBDeviceController.dispatchAudioDeviceUnplugged(controller);
                return;
            case 2:
                BBDeviceController.dispatchNoAudioDeviceDetected(controller);
                return;
            case 3:
                BBDeviceController.dispatchUsbConnected(controller);
                return;
            case 4:
                BBDeviceController.dispatchUsbDisconnected(controller);
                return;
            case 5:
                BBDeviceController.dispatchSerialConnected(controller);
                return;
            case 6:
                BBDeviceController.dispatchSerialDisconnected(controller);
                return;
            case 7:
                BBDeviceController.dispatchBTDisconnected(controller);
                return;
            case 8:
                BBDeviceController.dispatchBTScanStopped(controller);
                return;
            case 9:
                BBDeviceController.dispatchBTScanTimeout(controller);
                return;
            case 10:
                BBDeviceController.dispatchBTRequestPairing(controller);
                return;
            case 11:
                BBDeviceController.dispatchSessionInitialized(controller);
                return;
            case 12:
                BBDeviceController.dispatchEnterStandbyMode(controller);
                return;
            case 13:
                BBDeviceController.dispatchPowerDown(controller);
                return;
            case 14:
                BBDeviceController.dispatchPowerButtonPressed(controller);
                return;
            case 15:
                BBDeviceController.dispatchDeviceDisplayingPrompt(controller);
                return;
            default:
                BBDeviceController.dispatchRequestKeypadResponse(controller);
                return;
        }
    }
}
