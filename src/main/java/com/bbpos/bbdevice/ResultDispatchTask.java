/*
 * Runnable that delivers one result Hashtable to the callback chosen by callbackId. IDs 0 to 8
 * call the matching SwipeDeviceController listener method, 9 goes to the debug log listener, 10 to
 * 14 go to BBDeviceController's static notifiers, and any other ID goes to the unknown-result
 * notifier. The same table reference is handed on, so any change made to it after the task is
 * built is visible to the receiver.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

public final class ResultDispatchTask implements Runnable {
  public final Hashtable<String, Object> result;
  public final int callbackId;
  public ResultDispatchTask(Hashtable<String, Object> result, int callbackId) {
    this.callbackId = callbackId;
    this.result = result;
  }
  @Override
  public void run() {
    // The ID must match the case numbers the creator of the task uses. An unmatched ID raises no
    // error and goes to the unknown-result notifier.
    switch (callbackId) {
      case 0:
        SwipeDeviceController.listener.onReturnUpdateAIDResult(result);
        break;
      case 1:
        SwipeDeviceController.listener.onReturnRemovalResult(result);
        break;
      case 2:
        SwipeDeviceController.listener.onReturnReadAIDResult(result);
        break;
      case 3:
        SwipeDeviceController.listener.onReturnPinEntryResult(result);
        break;
      case 4:
        SwipeDeviceController.listener.onReturnSignatureResult(result);
        break;
      case 5:
        SwipeDeviceController.listener.onRequestAmountConfirm(result);
        break;
      case 6:
        SwipeDeviceController.listener.onReturnDeviceInfo(result);
        break;
      case 7:
        SwipeDeviceController.listener.onReturnUpdateTerminalSettingsResult(result);
        break;
      case 8:
        SwipeDeviceController.listener.onReturnEmvReportList(result);
        break;
      case 9:
        // This is the only case that uses the debug log listener field, so that field must be set
        // before a task with ID 9 runs.
        BBDeviceController.debugLogListener.onReturnDebugLog(result);
        break;
      case 10:
        BBDeviceController.notifyTerminalSettings(result);
        break;
      case 11:
        BBDeviceController.notifyUpdateResult(result);
        break;
      case 12:
        BBDeviceController.notifyKeyInfo(result);
        break;
      case 13:
        BBDeviceController.notifyEmvData(result);
        break;
      case 14:
        BBDeviceController.notifyOtaResult(result);
        break;
      default:
        BBDeviceController.notifyUnknownResult(result);
    }
  }
}
