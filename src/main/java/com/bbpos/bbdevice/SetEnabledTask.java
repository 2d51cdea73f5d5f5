/*
 * Runnable that turns a reader feature on or off, with action selecting one of two commands.
 * Action 0 uses the session link's setEnabled on audio and command 36 otherwise. Any other action
 * is refused on audio with CMD_NOT_AVAILABLE and is sent as command 12 otherwise. Both actions
 * stop first when there is no session, and both report a refused start as DEVICE_BUSY.
 */
package com.bbpos.bbdevice;

public final class SetEnabledTask implements Runnable {
  public final boolean enabled;
  public final SwipeDeviceController controller;
  public final int action;
  public SetEnabledTask(SwipeDeviceController controller, boolean enabled, int action) {
    this.controller = controller;
    this.enabled = enabled;
    this.action = action;
  }
  @Override
  public void run() {
    switch (action) {
      case 0:
        if (!controller.checkSession()) {
          return;
        }
        if (SwipeDeviceController.usingAudio) {
          synchronized (SwipeDeviceController.activeDevice) {
            SwipeDeviceController.activeDevice.sessionLink.setEnabled(enabled);
          }
        } else {
          boolean result;
          // Command 36 takes one byte: 0 to enable and 1 to disable.
          int sub_cmd = enabled ? 0 : 1;
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 36, new byte[]{ (byte)sub_cmd }));
          if (!result) controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
        }
        break;
      default:
        if (!controller.checkSession()) {
          return;
        }
        if (SwipeDeviceController.usingAudio) {
          controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
        } else {
          boolean result;
          byte mode;
          // XOR with 1 inverts the flag, which gives the same encoding as above: true becomes 0
          // and false becomes 1.
          mode = (byte)((enabled?1:0) ^ 0x01);
          result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 12, new byte[]{ mode }));
          if (!result) controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
        }
    }
  }
}
