/*
 * Runnable that delivers one double value to a callback chosen by ID: 0 goes to the swipe
 * listener's amount callback, 1 to the amount notifier, and any other ID to the default-amount
 * notifier.
 */
package com.bbpos.bbdevice;

public final class DoubleCallbackTask implements Runnable {
  public final double value;
  public final int callbackId;
  public DoubleCallbackTask(double value, int callbackId) {
    this.callbackId = callbackId;
    this.value = value;
  }
  @Override
  public void run() {
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.onReturnAmount(value);
        break;
      case 1:
        BBDeviceController.notifyAmountValue(value);
        break;
      default:
        BBDeviceController.notifyDefaultAmount(value);
    }
  }
}
