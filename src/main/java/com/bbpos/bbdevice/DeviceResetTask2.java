/*
 * Runnable that passes a reset flag and reason to one of two reset callbacks: callback ID 0 goes
 * to SwipeDeviceController's listener, and any other ID goes to BBDeviceController's static reset
 * notifier.
 */
package com.bbpos.bbdevice;

public final class DeviceResetTask2 implements Runnable {
  public final BBDeviceController.DeviceResetReason reason;
  public final boolean resetFlag;
  public final int callbackId;
  public DeviceResetTask2(boolean resetFlag, BBDeviceController.DeviceResetReason reason, int callbackId) {
    this.callbackId = callbackId;
    this.resetFlag = resetFlag;
    this.reason = reason;
  }
  @Override
  public void run() {
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.onDeviceReset(resetFlag, reason);
        break;
      default:
        BBDeviceController.notifyDeviceReset(resetFlag, reason);
    }
  }
}
