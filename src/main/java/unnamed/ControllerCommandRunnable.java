package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

/**
 * Controller-posted runnable that passes its controller to a static controller action selected by
 * {@code command}.
 */
public final class ControllerCommandRunnable implements Runnable {

    public final int command;
    public final BBDeviceController controller;

    public ControllerCommandRunnable(BBDeviceController controller, int command) {
        this.command = command;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int command = this.command;
        BBDeviceController controller = this.controller;
        // Values 0 to 15 pick a specific action; any other value runs m2.
        switch (command) {
            case 0:
                BBDeviceController.d(controller);
                return;
            case 1:
                BBDeviceController.C(controller);
                return;
            case 2:
                BBDeviceController.a2(controller);
                return;
            case 3:
                BBDeviceController.p0(controller);
                return;
            case 4:
                BBDeviceController.b(controller);
                return;
            case 5:
                BBDeviceController.T1(controller);
                return;
            case 6:
                BBDeviceController.h0(controller);
                return;
            case 7:
                BBDeviceController.k(controller);
                return;
            case 8:
                BBDeviceController.I(controller);
                return;
            case 9:
                BBDeviceController.h1(controller);
                return;
            case 10:
                BBDeviceController.w(controller);
                return;
            case 11:
                BBDeviceController.u0(controller);
                return;
            case 12:
                BBDeviceController.S(controller);
                return;
            case 13:
                BBDeviceController.x0(controller);
                return;
            case 14:
                BBDeviceController.B0(controller);
                return;
            case 15:
                BBDeviceController.m0(controller);
                return;
            default:
                BBDeviceController.m2(controller);
                return;
        }
    }
}
