package com.landicorp.emv.comm.api;

import android.content.Context;

import java.util.List;

/**
 * Byte link to a reader: commands go out as byte lists, answers come back through a
 * CommunicationCallBack.
 */
public abstract class CommunicationManagerBase {

    public enum DeviceCommunicationChannel {
        AUDIOJACK,
        BLUETOOTH,
        USB_HID,
        USB_TLV
    }

    public enum CommunicationMode {
        MODE_DUPLEX,
        MODE_SIMPLEX
    }

    /**
     * Told about readers found by a device search.
     */
    public interface DeviceSearchListener {
    }

    /**
     * The manager of the given channel: the one audio jack manager, or a new USB manager. There is
     * no Bluetooth link in this API, so that channel gives null.
     */
    public static CommunicationManagerBase t(DeviceCommunicationChannel channel, Context context) {
        switch (channel) {
            case AUDIOJACK:
                synchronized (AudioJackManager.class) {
                    if (AudioJackManager.n == null) {
                        AudioJackManager.n = new AudioJackManager(context);
                    }
                    return AudioJackManager.n;
                }
            case USB_HID:
                return new UsbManager_HID(context);
            case USB_TLV:
                UsbManager_HID.context = context;
                return new UsbManager_TLV();
            default:
                return null;
        }
    }

    /**
     * Cancels the running exchange; 0 when the cancel was sent.
     */
    public abstract int k();

    /**
     * Closes the device.
     */
    public abstract void l();

    /**
     * Releases what the manager holds.
     */
    public abstract void m();

    /**
     * Downloads a firmware file to the reader.
     */
    public abstract void n(String filePath, DownloadCallback downloadCallback);

    /**
     * Sends with the stored callback.
     */
    public abstract int o(List<Byte> data);

    /**
     * Sends a command; 0 when sent, -2 when not connected, other negatives when busy.
     */
    public abstract int p(List<Byte> data, long timeOut, CommunicationCallBack callBack);

    public abstract CommunicationCallBack q();

    /**
     * 1 for duplex, 0 otherwise.
     */
    public abstract int r();

    public abstract DeviceCommunicationChannel s();

    /**
     * Whether a reader is connected.
     */
    public abstract boolean u();

    /**
     * Opens the device; 0 when open.
     */
    public abstract int v(String deviceName, CommunicationCallBack callBack);

    /**
     * Replaces the stored callback.
     */
    public abstract void w(CommunicationCallBack callBack);
}
