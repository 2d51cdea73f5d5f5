/*
 * Hands a byte array to the static SwipeDeviceController listener. The mode picks the callback: 0
 * for raw response, 1 for raw notification, and any other value for raw data.
 */
package com.bbpos.bbdevice;

public final class ByteArrayCallbackTask implements Runnable {
    public final int mode;
    public final byte[] data;

    public ByteArrayCallbackTask(final byte[] data, final int mode) {
        this.mode = mode;
        // The array reference is stored as given, not copied, so later changes by the caller show
        // up in the callback.
        this.data = data;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onReturnRawResponse(data);
                return;
            case 1:
                SwipeDeviceController.listener.onReturnRawNotification(data);
                return;
            default:
                SwipeDeviceController.listener.onReturnRawData(data);
                return;
        }
    }

}
