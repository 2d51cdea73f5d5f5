/*
 * Delivers one string-carrying event to the right receiver, chosen by opcode. Opcode 0 hands the
 * string to AudioSettings.handleSetting, 1 to 10 call the matching method on the static
 * SwipeDeviceController.listener, and 11 to 15, as well as any other value, call a static
 * BBDeviceController dispatch method. Opcodes 2, 4 and 10 call callbacks that take no argument, so
 * the string is ignored for them.
 */
package com.bbpos.bbdevice;

public final class CallbackDispatchTask2 implements Runnable {
    /**
     * The constructor takes the string first and the opcode second.
     */
    public final int opcode;
    public final String argument;

    public CallbackDispatchTask2(String string, int n) {
        this.opcode = n;
        this.argument = string;
    }

    @Override
    public final void run() {
        // The listener cases read SwipeDeviceController.listener when the task runs, not when it
        // was built, so they use whatever listener is set at that time; a null listener there
        // throws NullPointerException.
        switch (this.opcode) {
            case 0: {
                AudioSettings.handleSetting(this.argument);
                return;
            }
            case 1: {
                SwipeDeviceController.listener.onReturnEmvReport(this.argument);
                return;
            }
            case 2: {
                SwipeDeviceController.listener.onPromptRequested();
                return;
            }
            case 3: {
                SwipeDeviceController.listener.onReturnBatchData(this.argument);
                return;
            }
            case 4: {
                SwipeDeviceController.listener.onWaitingRequested();
                return;
            }
            case 5: {
                SwipeDeviceController.listener.onReturnMessage(this.argument);
                return;
            }
            case 6: {
                SwipeDeviceController.listener.onRequestOnlineProcess(this.argument);
                return;
            }
            case 7: {
                SwipeDeviceController.listener.onReturnResponse(this.argument);
                return;
            }
            case 8: {
                SwipeDeviceController.listener.onReturnCAPKLocation(this.argument);
                return;
            }
            case 9: {
                SwipeDeviceController.listener.onReturnReversalData(this.argument);
                return;
            }
            case 10: {
                SwipeDeviceController.listener.onProcessCompleted();
                return;
            }
            case 11: {
                BBDeviceController.dispatchReport(this.argument);
                return;
            }
            case 12: {
                BBDeviceController.dispatchResult(this.argument);
                return;
            }
            case 13: {
                BBDeviceController.dispatchResponse(this.argument);
                return;
            }
            case 14: {
                BBDeviceController.dispatchMessage(this.argument);
                return;
            }
            case 15: {
                BBDeviceController.dispatchNotice(this.argument);
                return;
            }
        }
        BBDeviceController.dispatchStatus(this.argument);
    }
}
