package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted runnable that invokes a static no-arg controller action selected by
 * {@code action}.
 */
public final class ControllerActionRunnable implements Runnable {

    public final int action;

    public ControllerActionRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Values 0 to 8 pick a specific action; any other value, including negatives, runs r().
        switch (action) {
            case 0:
                BBDeviceController.P();
                return;
            case 1:
                BBDeviceController.o2();
                return;
            case 2:
                BBDeviceController.g1();
                return;
            case 3:
                BBDeviceController.k1();
                return;
            case 4:
                BBDeviceController.y();
                return;
            case 5:
                BBDeviceController.G0();
                return;
            case 6:
                BBDeviceController.K();
                return;
            case 7:
                BBDeviceController.n1();
                return;
            case 8:
                BBDeviceController.W1();
                return;
            default:
                BBDeviceController.r();
                return;
        }
    }
}
