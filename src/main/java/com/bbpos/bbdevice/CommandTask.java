/*
 * Builds and sends one device command from a string argument, with the command kind chosen by
 * opcode. Each branch first returns silently unless the controller reports ready. It then either
 * hands the string to the active CharacterSet delegate under that object's lock when
 * SwipeDeviceController.usingAudio is set, or validates the input, frames a byte payload and
 * starts a DeviceCommand through SwipeDeviceController.startCommand. Input errors go to
 * notifyFailure, or to listener.onError in two branches, and a false return from startCommand is
 * reported as DEVICE_BUSY. Some branches serve only one path: opcode 0 works only without audio,
 * while 1, 5 and the default work only with it.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public final class CommandTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 8 have their own cases, and anything else reaches
     * the code after the switch.
     */
    public final int opcode;
    public final SwipeDeviceController controller;
    /**
     * Holds hex text for most opcodes and decimal digits for opcode 7. Opcode 8 checks for null
     * and then sends no payload; the other branches do not check for null.
     */
    public final String argument;

    public CommandTask(SwipeDeviceController controller, String s, int n) {
        this.opcode = n;
        this.controller = controller;
        this.argument = s;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                // A controller that is not ready ends the task with no report from this method.
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE,
                            "");
                    return;
                }
                // Sets the shared debugMode flag to true. The APDU send in ApduTask uses the same
                // command byte 120 but sets the flag to false.
                SwipeDeviceController.debugMode = true;
                SwipeDeviceController.stateMonitor.reset();
                int n = 0;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Two zero bytes sit where ApduTask writes the big-endian APDU length before the
                // same command byte.
                outputStream.write((byte) 0);
                outputStream.write((byte) 0);
                if (!HexUtil.isHexString(this.argument)) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                byte[] arrby = HexUtil.hexToBytes(this.argument);
                outputStream.write(arrby, 0, arrby.length);
                // The result of startCommand is kept in n as 1 or 0; 0 means the command did not
                // start and is reported as DEVICE_BUSY.
                n = SwipeDeviceController.startCommand(new DeviceCommand((byte) 120, outputStream.toByteArray())) ? 1
                        : 0;
                if (n != 0)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 1: {
                if (!this.controller.isReady()) {
                    return;
                }
                // Opcode 1 exists only on the audio path; otherwise CMD_NOT_AVAILABLE is reported.
                if (!SwipeDeviceController.usingAudio) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    return;
                }
                CharacterSet device = SwipeDeviceController.activeDevice;
                synchronized (device) {
                    // The mode is set inside the same lock before the delegate call, so the
                    // delegate sees AID mode for this command.
                    device.mode = CharacterSet.EmvMode.AID;
                    device.delegate.processAidCommand(this.argument);
                    return;
                }
            }
            case 2: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        // Opcodes 2 and 3 both switch the device to GENERAL mode before calling
                        // the delegate.
                        device.mode = CharacterSet.EmvMode.GENERAL;
                        device.delegate.processGeneralCommand(this.argument);
                        return;
                    }
                }
                if (!HexUtil.isHexString(this.argument)) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                byte[] arrby = HexUtil.hexToBytes(this.argument);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The frame is the header followed by the raw bytes of the hex argument; for
                // example, "9F02" adds 0x9F and 0x02.
                outputStream.write(AudioSettings.commandHeader);
                outputStream.write(arrby, 0, arrby.length);
                SwipeDeviceController.stateMonitor.reset();
                boolean bl = SwipeDeviceController.startCommand(
                        new DeviceCommand((byte) 70, outputStream.toByteArray()));
                if (bl)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 3: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.mode = CharacterSet.EmvMode.GENERAL;
                        device.delegate.readTerminalTag(this.argument);
                        return;
                    }
                }
                if (!HexUtil.isHexString(this.argument)) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // Empty or odd-length input is rejected as INPUT_INVALID_FORMAT, so the loop below
                // only sees whole bytes.
                if (this.argument.length() == 0 || this.argument.length() % 2 != 0) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID_FORMAT, "");
                    return;
                }
                if (!HexUtil.isHexString(this.argument)) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                byte[] tagBytes = HexUtil.hexToBytes(this.argument);
                String tag = "";
                int followingBytes = 0;
                // Split into BER-TLV tags: a low-bits value of 0x1F starts a multi-byte tag,
                // and further bytes with the high bit set continue it
                for (int i = 0; i < tagBytes.length; i++) {
                    // For example, in "9F1A" the byte 0x9F has low bits 0x1F, so followingBytes
                    // becomes 1, and 0x1A lacks the high bit, so "9F1A" is added as one tag. In
                    // "DF8238", DF starts a tag, 82 continues it and 38 ends it.
                    tag = tag + HexUtil.toHexString(tagBytes[i]);
                    if (followingBytes == 0 && (tagBytes[i] & 0x1f) == 31
                            || followingBytes > 0 && (tagBytes[i] & ~0x7f) == -128) {
                        followingBytes++;
                    } else {
                        list.add(tag);
                        tag = "";
                        followingBytes = 0;
                    }
                }
                // For example, "9F1A5F2A" splits into two tags and is rejected here.
                if (list.size() > 1) {
                    this.controller.notifyFailure(
                            DeviceCommander.ErrorCode2.INPUT_INVALID,
                            "Read multiple tags not supported.");
                    return;
                }
                // The list stays empty when the input ends inside a multi-byte tag, such as "9F"
                // or "DF82", because a tag is only added once a byte arrives that ends it.
                if (list.size() == 0) {
                    SwipeDeviceController.notifyErrorText(
                            DeviceCommander.TagStatus.TLV_INCORRECT, "");
                    return;
                }
                int n = 0;
                try {
                    // The whole tag is read as one hex number so it can be compared against the
                    // numeric range below. For example, "DF8410" falls inside it, while "9F1A"
                    // gives a small value outside it.
                    n = Integer.parseInt(this.argument, 16);
                }
                catch (Exception exception) {
                    // A tag longer than eight hex digits does not fit in an int and is reported
                    // here; n then keeps its value of 0.
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                }
                // Besides the listed tags, the range DF8400..DF847F, as for writing, may also be read
                if (!(this.argument.equalsIgnoreCase("9F01")
                    || this.argument.equalsIgnoreCase("9F1A")
                    || this.argument.equalsIgnoreCase("5F2A")
                    || this.argument.equalsIgnoreCase("5F36")
                    || this.argument.equalsIgnoreCase("9F4E")
                    || this.argument.equalsIgnoreCase("9F16")
                    || this.argument.equalsIgnoreCase("9F1C")
                    || this.argument.equalsIgnoreCase("DF8238")
                    || this.argument.equalsIgnoreCase("DF8272")
                    || this.argument.equalsIgnoreCase("DF8273")
                    || this.argument.equalsIgnoreCase("DF8274")
                    || this.argument.equalsIgnoreCase("DF8275")
                    || this.argument.equalsIgnoreCase("DF8276")
                    || this.argument.equalsIgnoreCase("DF8277")
                    || this.argument.equalsIgnoreCase("9F33")
                    || this.argument.equalsIgnoreCase("9F35")
                    || this.argument.equalsIgnoreCase("DF8367")
                    || this.argument.equalsIgnoreCase("DF8370")
                    || this.argument.equalsIgnoreCase("DF837B")
                    || this.argument.equalsIgnoreCase("DFDF02")
                    || this.argument.equalsIgnoreCase("DFDF05")
                    || this.argument.equalsIgnoreCase("DFDF45")
                    || this.argument.equalsIgnoreCase("DFDF46")
                    || this.argument.equalsIgnoreCase("DF866B")
                    || this.argument.equalsIgnoreCase("9F40"))
                    && (n < 14648320 || n > 14648447)) {
                    // A tag that is neither listed nor in the range is rejected, and its text is
                    // echoed in the message.
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Tag "
                            + this.argument + " not allowed to read");
                    return;
                }
                // An allowed tag's bytes follow the header; for example, "9F1A" adds 0x9F and
                // 0x1A.
                byte[] arrby = HexUtil.hexToBytes(this.argument);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioSettings.commandHeader);
                outputStream.write(arrby, 0, arrby.length);
                SwipeDeviceController.stateMonitor.reset();
                boolean bl = SwipeDeviceController.startCommand(
                        new DeviceCommand((byte) 72, outputStream.toByteArray()));
                if (bl)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 4: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.readCapk(this.argument);
                        return;
                    }
                }
                if (!HexUtil.isHexString(this.argument)) {
                    // Invalid hex here goes directly to listener.onError with no text, rather than
                    // through notifyFailure.
                    SwipeDeviceController.listener
                            .onError(DeviceCommander.ErrorCode2.INPUT_INVALID,
                                    "");
                    return;
                }
                Hashtable<String, Object> hashtable =
                        new Hashtable<String, Object>();
                // The location is put in a table under the key "location" because
                // CapkUtil.isValidLocation takes a table.
                hashtable.put("location", this.argument);
                if (!CapkUtil.isValidLocation(hashtable)) {
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID,
                            "Invalid CAPK location");
                    return;
                }
                String location = this.argument;
                // Odd-length input gets a leading zero so it converts to whole bytes; for example,
                // "5" becomes "05".
                if (location.length() % 2 != 0) {
                    location = "0".concat(location);
                }
                // The value is wrapped as a TLV: the tag DF824A, then TlvParser.encodeLength of
                // the byte count, then the value. For example, "05" gives a one-byte value.
                String string = "DF824A" + TlvParser.encodeLength(location.length() / 2)
                        + location;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioSettings.commandHeader);
                // The byte count is half the hex string's length, which covers the whole TLV.
                outputStream.write(HexUtil.hexToBytes(string), 0,
                        string.length() / 2);
                SwipeDeviceController.stateMonitor.reset();
                boolean bl = SwipeDeviceController.startCommand(
                        new DeviceCommand((byte) 100, outputStream.toByteArray()));
                if (bl)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 5: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.processExtraCommand(this.argument);
                        return;
                    }
                }
                // Opcode 5 has no form without audio.
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE,
                        "");
                return;
            }
            case 6: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.sendDf24Value(this.argument);
                        return;
                    }
                }
                if (!HexUtil.isHexString(this.argument)) {
                    SwipeDeviceController.listener.onError(
                            DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                    return;
                }
                String value = this.argument;
                // Uses the same padding and TLV wrap as opcode 4, but with tag DF24 and command
                // byte 108; for example, "ABC" becomes "0ABC", a two-byte value.
                if (value.length() % 2 != 0) {
                    value = "0".concat(value);
                }
                String string = "DF24" + TlvParser.encodeLength(value.length() / 2)
                        + value;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioSettings.commandHeader);
                outputStream.write(HexUtil.hexToBytes(string), 0,
                        string.length() / 2);
                SwipeDeviceController.stateMonitor.reset();
                boolean bl = SwipeDeviceController.startCommand(
                        new DeviceCommand((byte) 108, outputStream.toByteArray()));
                if (bl)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 7: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.sendDigitString(this.argument);
                        return;
                    }
                }
                boolean success = false;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // n indexes the argument one character at a time.
                int n = 0;
                // Each decimal digit becomes one byte
                try {
                while (n < this.argument.length()) {
                    // A non-digit character makes parseInt throw NumberFormatException, which is
                    // reported as invalid input.
                    outputStream.write(Integer.parseInt(this.argument.substring(n, n + 1)));
                    ++n;
                }
                } catch (NumberFormatException exception) {
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                    return;
                }
                success = SwipeDeviceController.startCommand(
                        new DeviceCommand((byte) 10, outputStream.toByteArray()));
                if (success)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 8: {
                if (!this.controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.sendHexCommand(this.argument);
                        return;
                    }
                }
                boolean bl = false;
                // A null argument sends command 18 with a null payload instead of being validated.
                if (this.argument != null) {
                    if (!HexUtil.isHexString(this.argument)) {
                        this.controller.notifyFailure(
                                DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                        return;
                    }
                    // Here the hex bytes alone are the payload, without the header used by opcodes
                    // 2 to 6.
                    bl = SwipeDeviceController.startCommand(
                            new DeviceCommand((byte) 18, HexUtil.hexToBytes(this.argument)));
                } else {
                    bl = SwipeDeviceController.startCommand(
                            new DeviceCommand((byte) 18, null));
                }
                if (bl)
                    return;
                this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
        }
        // The default branch works only on the audio path, where it hands the string to
        // processOtherCommand.
        if (!this.controller.isReady()) {
            return;
        }
        if (SwipeDeviceController.usingAudio) {
            CharacterSet device = SwipeDeviceController.activeDevice;
            synchronized (device) {
                device.delegate.processOtherCommand(this.argument);
                return;
            }
        }
        this.controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE,
                "");
    }
}
