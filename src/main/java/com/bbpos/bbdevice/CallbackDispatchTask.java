/*
 * Delivers a success flag and a Hashtable of result data to one of many result callbacks, picked
 * by an integer mode. Modes 0 to 4 go to the static SwipeDeviceController listener. Modes 2 and 3
 * reach it only when that listener also implements ReaderController.ReaderCallbacks. Modes 5 to
 * 19, and every other value, go to static dispatch methods on BBDeviceController. The switch
 * checks nothing else, so the mode must match the kind of result the table holds.
 */
package com.bbpos.bbdevice;

import java.util.Hashtable;

public final class CallbackDispatchTask implements Runnable {
    public final int mode;
    public final boolean flag;
    public final Hashtable table;

    /**
     * Arguments come in the order flag, table, mode. The table is stored by reference and passed
     * on unchanged.
     */
    public CallbackDispatchTask(final boolean flag, final Hashtable table, final int mode) {
        this.mode = mode;
        this.flag = flag;
        this.table = table;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SwipeDeviceController.listener.onReturnEncryptPinResult(flag, table);
                return;
            case 1:
                SwipeDeviceController.listener.onReturnNfcDataExchangeResult(flag, table);
                return;
            case 2: {
                DeviceResultCode.DeviceListener listener = SwipeDeviceController.listener;
                // A listener without the ReaderCallbacks interface receives nothing for mode 2 or
                // 3, and the task returns quietly.
                if (listener instanceof ReaderController.ReaderCallbacks) {
                    ((ReaderController.ReaderCallbacks) listener).onDataReceived(flag, table);
                }
                return;
            }
            case 3: {
                DeviceResultCode.DeviceListener listener = SwipeDeviceController.listener;
                if (listener instanceof ReaderController.ReaderCallbacks) {
                    ((ReaderController.ReaderCallbacks) listener).onStatusChanged(flag, table);
                }
                return;
            }
            case 4:
                SwipeDeviceController.listener.onReturnEncryptDataResult(flag, table);
                return;
            case 5:
                // From this case on, results go through BBDeviceController's static dispatchers
                // instead of the listener field.
                BBDeviceController.dispatchEncryptPinResult(flag, table);
                return;
            case 6:
                BBDeviceController.dispatchNfcDataExchangeResult(flag, table);
                return;
            case 7:
                BBDeviceController.dispatchEncryptDataResult(flag, table);
                return;
            case 8:
                BBDeviceController.dispatchReadAidResult(flag, table);
                return;
            case 9:
                BBDeviceController.dispatchUpdateAidResult(flag, table);
                return;
            case 10:
                BBDeviceController.dispatchAppListSelectionResult(flag, table);
                return;
            case 11:
                BBDeviceController.dispatchReadTerminalSettingResult(flag, table);
                return;
            case 12:
                BBDeviceController.dispatchUpdateTerminalSettingResult(flag, table);
                return;
            case 13:
                BBDeviceController.dispatchReadWiFiSettingsResult(flag, table);
                return;
            case 14:
                BBDeviceController.dispatchUpdateWiFiSettingsResult(flag, table);
                return;
            case 15:
                BBDeviceController.dispatchReadGprsSettingsResult(flag, table);
                return;
            case 16:
                BBDeviceController.dispatchUpdateGprsSettingsResult(flag, table);
                return;
            case 17:
                BBDeviceController.dispatchAccountSelectionResult(flag, table);
                return;
            case 18:
                BBDeviceController.dispatchDisplayPromptResult(flag, table);
                return;
            case 19:
                BBDeviceController.dispatchFunctionKeyResult(flag, table);
                return;
            // Mode 20 and every value outside 0 to 19, negatives included, end here as a print
            // result. For example, mode 25 calls dispatchPrintResult.
            default:
                BBDeviceController.dispatchPrintResult(flag, table);
                return;
        }
    }

}
