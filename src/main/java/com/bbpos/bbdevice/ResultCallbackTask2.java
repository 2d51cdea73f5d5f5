/*
 * Runnable that routes a success flag and a string payload to a result callback picked by
 * callbackId, so the delivery happens on whatever thread runs the task. IDs 0 to 5 go to
 * SwipeDeviceController's listener, 6 to 10 go to BBDeviceController notifiers, and any other ID
 * goes to the default-data notifier. Only ID 2 reshapes the payload before it is delivered.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

public final class ResultCallbackTask2 implements Runnable {
  public final String data;
  public final boolean success;
  public final int callbackId;
  public ResultCallbackTask2(int callbackId, String data, boolean success) {
    this.callbackId = callbackId;
    this.success = success;
    this.data = data;
  }
  @Override
  public void run() {
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.notifyPinResult(success, data);
        break;
      case 1:
        SwipeDeviceController.listener.onReturnEmvCardDataResult(success, data);
        break;
      case 2:
        // A failed read, and a TLV payload with no maskedPAN entry, are both reported as failure
        // with an empty card number.
        if (!success) {
          SwipeDeviceController.listener.onReturnEmvCardNumber(false, "");
        } else {
          Hashtable<String, Object> tlvDataList = TlvParser.parse(data);
          String maskedPAN = (String) tlvDataList.get("maskedPAN");
          if (maskedPAN == null) {
            SwipeDeviceController.listener.onReturnEmvCardNumber(false, "");
          } else {
            // Masked digits may arrive as f or F. Both become X, and trailing X characters are
            // then dropped, so "1234ffff5678ffff" is delivered as "1234XXXX5678". A value made
            // only of f characters ends up as an empty string that is still reported as success.
            maskedPAN = maskedPAN.replaceAll("f", "X");
            maskedPAN = maskedPAN.replaceAll("F", "X");
            while (maskedPAN.endsWith("X")) {
              maskedPAN = maskedPAN.substring(0, maskedPAN.length()-1);
            }
            SwipeDeviceController.listener.onReturnEmvCardNumber(true, maskedPAN);
          }
        }
        break;
      case 3:
        SwipeDeviceController.listener.onReturnDataResult(success, data);
        break;
      case 4:
        SwipeDeviceController.listener.onReturnEmvCardNumber(success, data);
        break;
      case 5:
        SwipeDeviceController.listener.onReturnPinResult(success, data);
        break;
      case 6:
        BBDeviceController.notifyPinResult(data, success);
        break;
      case 7:
        BBDeviceController.notifyCardData(data, success);
        break;
      case 8:
        BBDeviceController.notifyTrackData(data, success);
        break;
      case 9:
        BBDeviceController.notifyAccountData(data, success);
        break;
      case 10:
        BBDeviceController.notifyEncryptedData(data, success);
        break;
      default:
        BBDeviceController.notifyDefaultData(data, success);
    }
  }
}
