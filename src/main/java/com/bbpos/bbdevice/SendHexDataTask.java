/*
 * Runnable that sends a command built from two hex strings and two framing bytes to the active
 * reader. After the session check, an audio connection forwards the params table unchanged to the
 * session link. Any other connection validates and decodes both strings and starts a command 0x40
 * through SwipeDeviceController. Bad hex input is reported as INPUT_INVALID, and a refused start
 * is reported as DEVICE_BUSY.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public final class SendHexDataTask implements Runnable {
  public final SwipeDeviceController controller;
  public final Hashtable<String, Object> params;
  public final String hexData1;
  public final String hexData2;
  public final int prefix;
  public final int suffix;
  public SendHexDataTask(SwipeDeviceController controller, Hashtable<String, Object> params, String hexData1, String hexData2, int prefix, int suffix) {
    this.controller = controller;
    this.params = params;
    this.hexData1 = hexData1;
    this.hexData2 = hexData2;
    this.prefix = prefix;
    this.suffix = suffix;
  }
  @Override
  public void run() {
    if (!controller.checkSession()) {
      return;
    }
    boolean result = true;
    if (SwipeDeviceController.usingAudio) {
      // The active device object is locked for the send, as SetEnabledTask also does, so sends
      // from different tasks do not overlap.
      synchronized (SwipeDeviceController.activeDevice) {
        SwipeDeviceController.activeDevice.sessionLink.sendParams(params);
      }
    } else {
      // Both strings are checked before anything is decoded or the state monitor is cleared, so
      // bad input leaves the monitor untouched.
      if (!HexUtil.isHex(hexData1)) {
        controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
        return;
      }
      if (!HexUtil.isHex(hexData2)) {
        controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
        return;
      }
      byte[] dataBytes = HexUtil.hexToBytes(hexData1);
      byte[] ksnBytes = HexUtil.hexToBytes(hexData2);
      SwipeDeviceController.stateMonitor.clearState();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // The payload order is command prefix, prefix byte, first data, suffix byte, second data.
      // For example, prefix 1, "AB", suffix 2 and "CD" give the prefix followed by 01 AB 02 CD.
      // os.write(int) keeps only the low 8 bits of prefix and suffix.
      os.write(AudioSettings.commandPrefix);
      os.write(prefix);
      os.write(dataBytes, 0, dataBytes.length);
      os.write(suffix);
      os.write(ksnBytes, 0, ksnBytes.length);
      result = SwipeDeviceController.startCommand(new DeviceCommand((byte) 0x40, os.toByteArray()));
    }
    // result stays true on the audio path, so DEVICE_BUSY is reported only when startCommand
    // returns false.
    if (!result) controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
  }
}
