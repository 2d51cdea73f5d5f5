/*
 * Runnable that, when run, calls one of ten static, argument-free dispatch methods on
 * BBDeviceController, chosen by the action number fixed at construction. It carries no controller
 * or payload, so that number is its only state.
 */
package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted runnable that invokes a static no-arg controller action selected by
 * {@code action}.
 */
public final class ControllerActionRunnable implements Runnable {

    /**
     * Index into the switch in run; because it is final, one instance triggers the same dispatch
     * every time, e.g. 4 calls dispatchRequestStartEmv on each run.
     */
    public final int action;

    public ControllerActionRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Values 0 to 8 pick a specific action; any other value, including negatives, runs
        // dispatchBarcodeReaderConnected().
        switch (action) {
            case 0:
                BBDeviceController.dispatchRequestSetAmount();
                return;
            case 1:
                BBDeviceController.dispatchRequestTerminalTime();
                return;
            case 2:
                BBDeviceController.dispatchRequestFinalConfirm();
                return;
            case 3:
                BBDeviceController.dispatchRequestSelectAccountType();
                return;
            case 4:
                BBDeviceController.dispatchRequestStartEmv();
                return;
            case 5:
                BBDeviceController.dispatchRequestClearDisplay();
                return;
            case 6:
                BBDeviceController.dispatchPrintDataEnd();
                return;
            case 7:
                BBDeviceController.dispatchPrintDataCancelled();
                return;
            case 8:
                BBDeviceController.dispatchWaitingReprintOrPrintNext();
                return;
            default:
                BBDeviceController.dispatchBarcodeReaderConnected();
                return;
        }
    }
}
