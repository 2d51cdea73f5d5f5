/*
 * Runnable whose action code picks its step: action 0 waits about 100 ms and then resumes the
 * device controller's processing, while any other action reports a "No data" success and sends an
 * UNKNOWN error if that report throws.
 */
package com.bbpos.bbdevice;

public final class DeviceActionTask implements Runnable {
  public final ReaderResponseHandler device;
  public final int action;
  public DeviceActionTask(ReaderResponseHandler device, int action) {
    this.action = action;
    this.device = device;
  }
  @Override
  public void run() {
    switch (action) {
      case 0:
        try {
          Thread.sleep(100);
        } catch (Exception e) {
        }
        device.deviceController.resumeProcessing();
        break;
      default:
        try {
          device.deviceController.notifyResult(true, "No data");
        } catch (Throwable e) {
          device.deviceController.notifyError(BBDeviceController.Error.UNKNOWN, "");
        }
    }
  }
}
