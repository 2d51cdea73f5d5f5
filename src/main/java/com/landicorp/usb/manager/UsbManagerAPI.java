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
    public static UsbManagerAPI instance;
    /** The context it was made for. */
    public static Context context;
    /** The driver it sends through. */
    public static usbDeviceDriver driver;

    private ParserThread parser;

    public UsbManagerAPI(Context context) {
        UsbManagerAPI.context = context;
    }

    /**
     * Opens the device and starts reading; 0 when open, -1 when there is no device to open.
     */
    public synchronized int open(UsbCallback callback, ParserThread.UsbMode mode) {
        // A null driver and a driver whose open() is nonzero both give -1. In either case no
        // ParserThread is started.
        if (driver == null || driver.open() != 0) {
            return -1;
        }
        // The thread reads until close() interrupts it. The callback is then called from that
        // thread, not the caller's.
        parser = new ParserThread(driver, callback, mode);
        parser.start();
        return 0;
    }

    /**
     * Sends data as one TLV frame of the given type.
     */
    public int sendFrame(byte type, int length, byte[] data) {
        // length counts only the data bytes; the bytes written are length + 7.
        return driver.write(ParserThread.frame(type, length, data));
    }

    /**
     * Sends data as HID reports.
     */
    public int sendReports(byte[] data) {
        return driver.write(data);
    }

    public synchronized void close() {
        if (parser != null) {
            // The read loop checks the interrupt only between reads, so it ends after the current
            // read returns.
            parser.interrupt();
            parser = null;
        }
        driver.close();
    }
}
