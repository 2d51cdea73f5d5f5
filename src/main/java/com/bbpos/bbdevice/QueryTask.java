/*
 * When run, passes a code, message text and flag to the static SwipeDeviceController listener's
 * onReturnStatusMessage.
 */
package com.bbpos.bbdevice;

public final class QueryTask implements Runnable {
    public final boolean flag;
    public final String text;
    public final int code;

    public QueryTask(final int code, final String text, final boolean flag) {
        this.flag = flag;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        SwipeDeviceController.listener.onReturnStatusMessage(code, text, flag);
    }

}
