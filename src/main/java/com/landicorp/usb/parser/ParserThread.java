/*
 * Runs the read loop for one opened USB reader, turning raw packets into callback calls on this
 * thread. Each pass waits up to 500 ms for a packet; a failed read ends the thread if the device
 * is gone and otherwise drops any half-received frame. In TLV mode packets collect in pending and
 * parseFrames takes complete frames off its front, while frame builds the wire layout both for
 * sending and for checking a received LRC.
 */
package com.landicorp.usb.parser;

import com.landicorp.usb.driver.usbDeviceDriver;
import com.landicorp.usb.manager.UsbCallback;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Reads from the USB reader until interrupted. HID mode hands on each report; TLV mode hands on
 * each frame STX, version, type, length (2 bytes), data, ETX, LRC (XOR of version to ETX).
 */
public class ParserThread extends Thread {

    public enum UsbMode {
        MODE_HID,
        MODE_TLV
    }

    private static final byte STX = 0x02, ETX = 0x03, VERSION = 0x01;
    private static final int MAX_LENGTH = 4096;

    private final usbDeviceDriver driver;
    private final UsbCallback callback;
    private final UsbMode mode;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public ParserThread(usbDeviceDriver driver, UsbCallback callback, UsbMode mode) {
        this.driver = driver;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Example: type 0x10 with no data gives 02 01 10 00 00 03 12, the LRC being 01^10^00^00^03.
     */
    public static byte[] frame(byte type, int length, byte[] data) {
        byte[] frame = new byte[length + 7];
        frame[0] = STX;
        frame[1] = VERSION;
        frame[2] = type;
        frame[3] = (byte) (length >> 8);
        frame[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, 0, frame, 5, length);
        }
        frame[length + 5] = ETX;
        byte lrc = 0;
        for (int i = 1; i < length + 6; i++) {
            lrc ^= frame[i];
        }
        frame[length + 6] = lrc;
        return frame;
    }

    @Override
    public void run() {
        byte[] packet = new byte[driver.packetSize()];
        while (!isInterrupted()) {
            int read = driver.read(packet, 500);
            if (read < 0) {
                if (!driver.isAttached()) {
                    callback.onError(-10);
                    return;
                }
                // A gap mid-frame means the rest never came, so the partial bytes are dropped and
                // -11 reported; HID mode leaves pending empty.
                if (pending.size() > 0) {
                    pending.reset();
                    callback.onError(-11);
                }
                continue;
            }
            if (mode == UsbMode.MODE_HID) {
                callback.onReceive((byte) 0, read, Arrays.copyOf(packet, read));
            } else {
                pending.write(packet, 0, read);
                parseFrames();
            }
        }
    }

    private void parseFrames() {
        byte[] buffer = pending.toByteArray();
        if (buffer[0] != STX) {
            pending.reset();
            callback.onError(-1);
            return;
        }
        if (buffer.length < 5) {
            return;
        }
        if (buffer[1] != VERSION) {
            pending.reset();
            callback.onError(-2);
            return;
        }
        // Big-endian: bytes 01 02 give 258, so the whole frame needs 265 bytes before it is
        // handled.
        int length = (buffer[3] & 0xFF) << 8 | (buffer[4] & 0xFF);
        if (length > MAX_LENGTH) {
            pending.reset();
            callback.onError(-3);
            return;
        }
        if (buffer.length < length + 7) {
            return;
        }
        // The frame is consumed before it is checked, so a bad ETX or LRC loses only this frame
        // while the bytes after it are kept.
        pending.reset();
        pending.write(buffer, length + 7, buffer.length - length - 7);
        // ETX is checked first; once header and ETX match, rebuilding the frame from its parts can
        // differ only in the LRC byte, which gives -4.
        if (buffer[length + 5] != ETX) {
            callback.onError(-5);
        } else if (!Arrays.equals(frame(buffer[2], length, Arrays.copyOfRange(buffer, 5, length + 5)), Arrays.copyOf(buffer, length + 7))) {
            callback.onError(-4);
        } else {
            callback.onReceive(buffer[2], length, Arrays.copyOfRange(buffer, 5, length + 5));
        }
        if (pending.size() > 0) {
            parseFrames();
        }
    }
}
