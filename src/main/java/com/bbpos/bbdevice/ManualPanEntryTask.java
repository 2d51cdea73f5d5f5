/*
 * Runnable that passes a manual PAN entry type to the swipe listener's request callback when the
 * callback ID is 0, or to BBDeviceController's manual-PAN-type notifier for any other ID.
 */
package com.bbpos.bbdevice;

public final class ManualPanEntryTask implements Runnable {
  public final BBDeviceController.ManualPanEntryType entryType;
  public final int callbackId;
  public ManualPanEntryTask(BBDeviceController.ManualPanEntryType entryType, int callbackId) {
    this.callbackId = callbackId;
    this.entryType = entryType;
  }
  @Override
  public void run() {
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.onRequestManualPanEntry(entryType);
        break;
      default:
        BBDeviceController.notifyManualPanType(entryType);
    }
  }
}
