package com.landicorp.usb.manager;

import android.content.Context;

import com.landicorp.usb.driver.usbDeviceDriver;
import com.landicorp.usb.parser.ParserThread;

/**
 * Opens the USB reader through the driver and sends to it; what it answers goes to the callback
 * from a ParserThread.
 */
public class UsbManagerAPI {
    /** The shared instance. */
    public static UsbManagerAPI e;
    /** The context it was made for. */
    public static Context d;
    /** The driver it sends through. */
    public static usbDeviceDriver f;

    private ParserThread parser;

    public UsbManagerAPI(Context context) {
        d = context;
    }

    /**
     * Opens the device and starts reading; 0 when open, -1 when there is no device to open.
     */
    public synchronized int b(UsbCallback callback, ParserThread.UsbMode mode) {
        if (f == null || f.open() != 0) {
            return -1;
        }
        parser = new ParserThread(f, callback, mode);
        parser.start();
        return 0;
    }

    /**
     * Sends data as one TLV frame of the given type.
     */
    public int c(byte type, int length, byte[] data) {
        return f.write(ParserThread.frame(type, length, data));
    }

    /**
     * Sends data as HID reports.
     */
    public int d(byte[] data) {
        return f.write(data);
    }

    public synchronized void a() {
        if (parser != null) {
            parser.interrupt();
            parser = null;
        }
        f.close();
    }
}
