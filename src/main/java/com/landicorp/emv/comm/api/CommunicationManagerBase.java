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
    public static CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        // BLUETOOTH falls to default and gives null.
        switch (channel) {
            case AUDIOJACK:
                // Locked on the class, so concurrent first calls share one manager; the first
                // caller's context is kept and later ones are ignored.
                synchronized (AudioJackManager.class) {
                    if (AudioJackManager.n == null) {
                        AudioJackManager.n = new AudioJackManager(context);
                    }
                    return AudioJackManager.n;
                }
            case USB_HID:
                // Each call returns a new manager.
                return new UsbManager_HID(context);
            case USB_TLV:
                // The TLV manager takes no context, so it is stored in UsbManager_HID.context
                // first; every such call replaces it.
                UsbManager_HID.context = context;
                return new UsbManager_TLV();
            default:
                return null;
        }
    }

    /**
     * Cancels the running exchange; 0 when the cancel was sent.
     */
    public abstract int cancelExchange();

    /**
     * Closes the device.
     */
    public abstract void closeDevice();

    /**
     * Releases what the manager holds.
     */
    public abstract void release();

    /**
     * Downloads a firmware file to the reader.
     */
    public abstract void downloadFirmware(String filePath, DownloadCallback downloadCallback);

    /**
     * Sends with the stored callback.
     */
    public abstract int exchangeData(List<Byte> data);

    /**
     * Sends a command; 0 when sent, -2 when not connected, other negatives when busy.
     */
    public abstract int exchangeData(List<Byte> data, long timeOut, CommunicationCallBack callBack);

    /**
     * The stored callback that exchangeData(List) reports to.
     */
    public abstract CommunicationCallBack getCallBack();

    /**
     * 1 for duplex, 0 otherwise.
     */
    public abstract int getCommunicationMode();

    public abstract DeviceCommunicationChannel getChannel();

    /**
     * Whether a reader is connected.
     */
    public abstract boolean isConnected();

    /**
     * Opens the device; 0 when open.
     */
    public abstract int openDevice(String deviceName, CommunicationCallBack callBack);

    /**
     * Replaces the stored callback.
     */
    public abstract void setCallBack(CommunicationCallBack callBack);
}
