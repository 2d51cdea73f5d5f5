/*
 * Drives a USB peripheral through the shared UsbManagerAPI and usbDeviceDriver singletons,
 * registering itself as their UsbCallback. openDevice must run first: it creates or refreshes the
 * singletons with the static context, then openChannel opens the link and, only on success, sets
 * isOpen, isConnected and the callback. exchangeData and cancelExchange check those flags and the
 * duplex mode before sending, while incoming data and errors arrive through onReceive and onError
 * and go to the stored CommunicationCallBack. closeDevice clears both flags, and subclasses change
 * the wire format by overriding openChannel and exchangeBytes.
 */
package com.landicorp.emv.comm.api;

import android.content.Context;
import android.util.Log;

import com.landicorp.usb.driver.usbDeviceDriver;
import com.landicorp.usb.manager.UsbCallback;
import com.landicorp.usb.manager.UsbManagerAPI;
import com.landicorp.usb.parser.ParserThread;

import java.util.List;

public class UsbManager_HID extends CommunicationManagerBase implements UsbCallback
{
    private static final String TAG = "UsbManager_HID";

    public static UsbManager_HID instance;
    /**
     * Static, so each new instance, the TLV subclass included, replaces the context that every
     * instance hands to the USB singletons in openDevice.
     */
    public static Context context;
    public CommunicationMode communicationMode = CommunicationMode.MODE_DUPLEX;
    public CommunicationCallBack callBack = null;
    public UsbManagerAPI usbManagerApi = null;
    public boolean isOpen = false;
    public boolean isConnected = false;

    public UsbManager_HID(Context context) {
        UsbManager_HID.context = context;
    }

    /**
     * Open a HID device.
     *
     * @param deviceName
     *            Device name (unused).
     * @param parameter
     *            Communication parameters (unused).
     * @param callBack
     *            The method to CommunicationCallBack.
     * @param mode
     *            Duplex or simplex mode.
     * @return 0: Success. != 0: Failure.
     */
    public final int openDevice(String deviceName, CommParameter parameter,
                   CommunicationCallBack callBack, CommunicationMode mode) {
        Log.d(TAG, "OpenDevice");
        // A second open reports success without changing the callback or mode.
        if (isOpen) {
            Log.e(TAG, "OpenDevice: already open");
            // Already open.
            return 0;
        }

        Context ctx = context;
        Log.d("UsbManager_API", "getInstance(Context ctx) begin!Context=" + ctx);
        // Creates the UsbManagerAPI singleton on first use; later opens reuse it and only replace
        // its context when a different Context is passed.
        if (UsbManagerAPI.instance == null) {
            Log.d("UsbManager_API", "mUsbManager=null, creat a new mUsbManager!");
            UsbManagerAPI.instance = new UsbManagerAPI(ctx);
        } else if (ctx != UsbManagerAPI.context) {
            Log.d("UsbManager_API", "context is not equal last, refresh it!");
            UsbManagerAPI.context = ctx;
        }
        Log.d("UsbManager_usbDeviceDriver", "getInstance(Context ctx) begin!Context=" + ctx);
        Log.i("UsbManager_usbDeviceDriver", "usbDeviceDriver version=1.1.2.1008");
        // Same create-or-refresh step for the driver singleton, which has to exist before it is
        // wired into UsbManagerAPI below.
        if (usbDeviceDriver.instance == null) {
            Log.d("UsbManager_usbDeviceDriver", "mUsbDeviceDriver == null, creat a new mUsbDeviceDriver!");
            usbDeviceDriver.instance = new usbDeviceDriver(ctx);
        } else if (ctx != usbDeviceDriver.context) {
            Log.d("UsbManager_usbDeviceDriver", "context is not equal last, refresh it!");
            usbDeviceDriver.context = ctx;
        }
        UsbManagerAPI.driver = usbDeviceDriver.instance;
        usbManagerApi = UsbManagerAPI.instance;
        // The subclass override decides the channel mode; state is changed only if that open
        // succeeds.
        return openChannel(callBack);
    }

    /**
     * Receive HID data.
     */
    @Override
    public void onReceive(byte dataType, int recvOne, byte[] recvData) {
        Log.i(TAG, "HID onReceive: suceess! type:[" + dataType + "]len:[" + recvOne + "]data:[" + recvData + "]");
        if (callBack == null) {
            Log.e(TAG, "HID onReceive: fail, CallBack is null");
            return;
        }

        // The whole recvData array is forwarded as received; recvOne appears only in the log here.
        callBack.onReceive(recvData);
        Log.i(TAG, "HID onReceive recvData=" + recvData);
    }

    /**
     * An error occurred.
     */
    @Override
    public final void onError(int code) {
        Log.d(TAG, "onError! " + code);
        if (callBack == null) {
            Log.e(TAG, "onError: fail, CallBack is null");
            return;
        }

        // Maps each known negative code to a message; an unlisted code such as -6 is logged above
        // but reaches no callback.
        if (-1 == code) {
            callBack.onError(code, "protocol stx error");
            Log.d(TAG, "onError: code[" + code + "] protocol stx error");
        }
        else if (-2 == code) {
            callBack.onError(code, "protocol version error");
            Log.d(TAG, "onError: code[" + code + "] protocol version error");
        }
        else if (-3 == code) {
            callBack.onError(code, "protocol length error");
            Log.d(TAG, "onError: code[" + code + "] protocol length error");
        }
        else if (-4 == code) {
            callBack.onError(code, "protocol lrc error");
            Log.d(TAG, "onError: code[" + code + "] protocol lrc error");
        }
        else if (-5 == code) {
            callBack.onError(code, "protocol etx error");
            Log.d(TAG, "onError: code[" + code + "] protocol etx error");
        }
        else if (-10 == code) {
            // Unplug (-10) closes the device first, so isOpen and isConnected are already false
            // when the callback sees the error.
            closeDevice();
            callBack.onError(code, "usb device unpluged");
            Log.d(TAG, "onError: code[" + code + "] usb device unpluged");
        }
        else if (-11 == code) {
            callBack
                    .onError(code, "package lost");
            Log.d(TAG, "onError: code[" + code + "] package lost");
        }
    }

    @Override
    public final synchronized int cancelExchange() {
        Log.d(TAG, "cancelExchange()");
        // Connection is checked before the open flag; both failures return -1, and a non-duplex
        // mode returns -2.
        if(!isConnected){
            Log.e(TAG, "cancelExchange: usb device is not connected!");
            return -1;
        }

        if (!isOpen) {
            Log.e(TAG, "cancelExchange: fail, is not open");
            return -1;
        }

        if (communicationMode != CommunicationMode.MODE_DUPLEX) {
            Log.e(TAG, "cancelExchange: fail, the communication mode is not duplex");
            return -2;
        }

        // Frame type 0x16 with zero length and no payload; a negative result goes back to the
        // caller unchanged.
        int ret = usbManagerApi.sendFrame((byte)0x16, 0, null);
        if (ret < 0) {
            Log.e(TAG, "cancelExchange: send fail, ret=" + ret);
            return ret;
        }

        Log.d(TAG, "cancelExchange: success");
        // Success is also reported through onError with positive code 12, so a callback cannot
        // treat every onError as a failure; ret is returned as sendFrame gave it.
        callBack.onError(12, "Cancel success.");
        return ret;
    }

    @Override
    public final synchronized void closeDevice() {
        // Does nothing when already closed, so repeated calls are harmless.
        if (isOpen) {
            usbManagerApi.close();
            isOpen = false;
            Log.d(TAG, "closeDevice: success");
            isConnected = false;
        }
    }

    @Override
    public final synchronized void release() {
    }

    @Override
    public final void downloadFirmware(String filePath, DownloadCallback downloadCallback) {
    }

    @Override
    public final synchronized int exchangeData(List<Byte> data) {
        // Uses 10000 ms and the callback stored at open; if that is null the call fails with -2.
        return exchangeData(data, 10000L, callBack);
    }

    @Override
    public final synchronized int exchangeData(List<Byte> data, long timeOut, CommunicationCallBack callBack) {
        Log.d(TAG, "exchangeData data:" + data + ", timeout:" + timeOut);
        if(!isConnected){
            Log.e(TAG, "usb device is not connected!");
            return -1;
        }

        if (!isOpen) {
            Log.e(TAG, "exchangeData: fail, is not open");
            return -1;
        }

        // A null callback is rejected because exchangeBytes calls onSendOk on the stored one.
        if (communicationMode != CommunicationMode.MODE_DUPLEX || callBack == null) {
            Log.e(TAG, "exchangeData: fail, the communication mode is not duplex, "
                    + "or the CallBack parameter is null");
            return -2;
        }

        // The passed callback replaces the stored one, so later onReceive and onError go to it.
        this.callBack = callBack;
        int dataLen = data.size();
        byte[] dataBuffer = new byte[dataLen];
        Byte byteObj;
        // Unboxes each Byte, e.g. [0x02, 0x10] becomes {2, 16}; a null element throws
        // NullPointerException.
        for (int i = 0; i < dataLen; i++) {
            byteObj = data.get(i);
            dataBuffer[i] = byteObj.byteValue();
        }

        // Dispatches virtually, so the TLV subclass sends a framed packet instead of raw reports.
        return exchangeBytes(dataBuffer);
    }

    /**
     * Success here only means the send was accepted; callBack.onSendOk() is signalled before any reply
     * arrives.
     */
    public int exchangeBytes(byte[] dataBuffer){
        int ret = usbManagerApi.sendReports(dataBuffer);
        // Negative results are errors; any non-negative result is reported as 0.
        if (ret < 0) {
            Log.e(TAG, "HID exchangeData: fail, ret=" + ret);
            return ret;
        }

        Log.d(TAG, "HID exchangeData: success");
        callBack.onSendOk();
        return 0;
    }

    @Override
    public final CommunicationCallBack getCallBack() {
        return callBack;
    }

    @Override
    public final int getCommunicationMode() {
        // Maps duplex to 1 and any other mode to 0.
        if (communicationMode == CommunicationMode.MODE_DUPLEX) {
            return 1;
        } else {
            Log.e(TAG, "getCommunicationMode: the communication mode is not duplex");
            return 0;
        }
    }

    @Override
    public DeviceCommunicationChannel getChannel() {
        return DeviceCommunicationChannel.USB_HID;
    }

    @Override
    public final synchronized boolean isConnected() {
        return isConnected;
    }

    @Override
    public final int openDevice(String deviceName, CommunicationCallBack callBack) {
        // deviceName is ignored; the open is always duplex with null parameters.
        return openDevice(null, null, callBack, CommunicationMode.MODE_DUPLEX);
    }

    @Override
    public final void setCallBack(CommunicationCallBack callBack) {
        this.callBack = callBack;
    }

    public int openChannel(CommunicationCallBack pCallBack) {
        CommunicationMode mode = CommunicationMode.MODE_DUPLEX;
        // Registers this object as the UsbCallback in HID mode; a nonzero result leaves every flag
        // untouched, so the open can be retried.
        int ret = usbManagerApi.open(this, ParserThread.UsbMode.MODE_HID);
        if (ret == 0) {
            isOpen = true;
            callBack = pCallBack;
            communicationMode = mode;
            Log.d(TAG, "HID OpenDevice: success");
            isConnected = true;
            return 0;
        } else {
            Log.e(TAG, "HID OpenDevice: fail, ret=" + ret);
            return ret;
        }
    }
}
