package com.landicorp.usb.driver;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Arrays;

/**
 * Raw access to the first attached USB device that has an interface with an IN and an OUT
 * endpoint. The app must hold USB permission for it.
 */
public class usbDeviceDriver {
    /** The shared instance. */
    public static usbDeviceDriver instance;
    /** The context it uses. */
    public static Context context;

    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in, out;

    /**
     * Every construction replaces the static context shared by all instances.
     */
    public usbDeviceDriver(Context context) {
        usbDeviceDriver.context = context;
    }

    /**
     * 0 when open, -1 when no such device is attached or permitted.
     */
    public synchronized int open() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice candidate : manager.getDeviceList().values()) {
            for (int i = 0; i < candidate.getInterfaceCount(); i++) {
                UsbInterface intf = candidate.getInterface(i);
                UsbEndpoint inEp = null, outEp = null;
                // Any endpoint that is not IN counts as OUT; with several, the last of each
                // direction wins.
                for (int j = 0; j < intf.getEndpointCount(); j++) {
                    UsbEndpoint ep = intf.getEndpoint(j);
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) inEp = ep;
                    else outEp = ep;
                }
                // Devices without permission are skipped; permission is never requested here.
                if (inEp != null && outEp != null && manager.hasPermission(candidate)) {
                    UsbDeviceConnection conn = manager.openDevice(candidate);
                    // force true detaches a kernel driver holding the interface; a failed open or
                    // claim moves on to the next interface.
                    if (conn != null && conn.claimInterface(intf, true)) {
                        device = candidate;
                        connection = conn;
                        usbInterface = intf;
                        in = inEp;
                        out = outEp;
                        return 0;
                    }
                }
            }
        }
        return -1;
    }

    public synchronized boolean isAttached() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // False before open() and after unplugging; close() leaves device set, so a closed driver
        // still reports attached.
        return device != null && manager.getDeviceList().containsValue(device);
    }

    /**
     * Sends in packets of the endpoint's size; the count sent, or -1.
     */
    public int write(byte[] data) {
        // Read once, since close() may clear the field from another thread.
        UsbDeviceConnection conn = connection;
        if (conn == null) {
            return -1;
        }
        // 150 bytes with 64-byte packets go as 64, 64 and 22; empty data sends nothing and gives
        // 0.
        int size = out.getMaxPacketSize();
        for (int offset = 0; offset < data.length; offset += size) {
            byte[] packet = Arrays.copyOfRange(data, offset, Math.min(offset + size, data.length));
            // Each packet waits up to 1000 ms; on a failure, earlier packets have already gone
            // out.
            if (conn.bulkTransfer(out, packet, packet.length, 1000) < 0) {
                return -1;
            }
        }
        return data.length;
    }

    /**
     * One packet into buffer; its length, or -1 on timeout or error.
     */
    public int read(byte[] buffer, int timeoutMillis) {
        UsbDeviceConnection conn = connection;
        return conn == null ? -1 : conn.bulkTransfer(in, buffer, buffer.length, timeoutMillis);
    }

    public int packetSize() {
        // Only after a successful open(); before that in is unset and this throws.
        return in.getMaxPacketSize();
    }

    public synchronized void close() {
        // A second call does nothing.
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }
}
