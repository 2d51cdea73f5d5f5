/*
 * Runs one of five commands driven by a parameter table, chosen by taskId, and each does nothing
 * unless controller.waitForResponse() returns true. Outside audio mode, task 0 checks the rid and
 * index entries, builds a hex TLV string, puts one prefix byte before its bytes and starts it as a
 * device command; in audio mode it passes the table to the device flags. Tasks 1 to 3 and the
 * default task report CMD_NOT_AVAILABLE outside audio mode. Task 1 and the default task convert an
 * enum entry in the table to the device's own enum before submitting. Each call into the active
 * device is made while holding that device's monitor.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import unnamed.EncodingUtil;

public final class ParamCommandTask implements Runnable {
    /**
     * Every branch reads this table; the default branch replaces its vasTerminalMode entry in
     * place, while branch 1 works on a clone.
     */
    public final Hashtable params;
    public final int taskId;
    public final SwipeDeviceController controller;

    public ParamCommandTask(SwipeDeviceController controller, Hashtable params, int taskId) {
        this.taskId = taskId;
        this.controller = controller;
        this.params = params;
    }

    @Override
    public final void run() {
        int id = taskId;
        SwipeDeviceController controller = this.controller;
        Hashtable params = this.params;
        DeviceCommander.ErrorCode2 inputInvalid = DeviceCommander.ErrorCode2.INPUT_INVALID;
        DeviceCommander.ErrorCode2 cmdNotAvailable = DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE;
        switch (id) {
            case 0: {
                Object lock = SwipeDeviceController.lock;
                if (controller.waitForResponse()) {
                    if (!SwipeDeviceController.usingAudio) {
                        String rid = (String) params.get("rid");
                        String index = (String) params.get("index");
                        // If either entry is missing, the failure is reported with an empty
                        // message before CapkUtil.isValid is called.
                        if (rid == null || index == null) {
                            controller.notifyFailure(inputInvalid, "");
                        } else if (!CapkUtil.isValid(params)) {
                            controller.notifyFailure(inputInvalid, "Invalid input");
                        } else {
                            // A hex string needs an even digit count to map to whole bytes, so an
                            // odd-length index gets a leading zero: "1" becomes "01", which is one
                            // byte.
                            if (index.length() % 2 != 0) {
                                index = "0" + index;
                            }
                            // The length field counts bytes, which is half the hex digit count, so
                            // a 2-digit index gives a length of 1.
                            String indexLength = TlvParser.encodeLength(index.length() / 2);
                            String index1Tlv = "9F22" + indexLength + index;
                            if (rid.length() % 2 != 0) {
                                rid = "0" + rid;
                            }

                            // ridTag is built by EncodingUtil.appendTag from the index element and
                            // the second tag string; the rid length and the rid digits are then
                            // appended after it.
                            StringBuilder ridTag = EncodingUtil.appendTag(index1Tlv, "DF824B");
                            String ridLength = TlvParser.encodeLength(rid.length() / 2);
                            String tlv = ridTag + ridLength;
                            tlv = tlv + rid;
                            ByteArrayOutputStream tlvBuf = new ByteArrayOutputStream();

                            // The payload starts with the single prefix byte from AudioSettings,
                            // followed by the TLV bytes.
                            tlvBuf.write(AudioSettings.prefixByte);
                            byte[] tlvBytes = HexUtil.hexToBytes(tlv);
                            // Writes one byte for every two hex digits of tlv, e.g. 8 bytes for a
                            // 16-digit string.
                            tlvBuf.write(tlvBytes, 0, tlv.length() / 2);

                            SwipeDeviceController.stateMonitor.reset();

                            DeviceCommand command = new DeviceCommand((byte)0x66, tlvBuf.toByteArray());
                            // A command that cannot start is reported as DEVICE_BUSY, after the
                            // state monitor has already been reset.
                            if (!SwipeDeviceController.startCommand(command)) {
                                controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                            }
                        }
                    } else {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.flags.submit(params);
                        }
                    }
                }
                break;
            }

            case 1: {
                Object lock = SwipeDeviceController.lock;
                if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        // Cloning leaves the caller's table unchanged while the readNdefRecord
                        // entry is converted or removed in the copy.
                        Hashtable paramsCopy = (Hashtable) params.clone();
                        if (params.containsKey("readNdefRecord")) {
                            CharacterSet.NdefReadMode mode = null;
                            // The stored DeviceCommander.ReadMode is mapped by constant name to
                            // CharacterSet.NdefReadMode; only READ_1ST and READ_NEXT have a
                            // mapping.
                            DeviceCommander.ReadMode state = (DeviceCommander.ReadMode) params.get("readNdefRecord");
                            Hashtable table = CapkUtil.table;
                            if (state != null) {
                                switch (state) {
                                    case READ_1ST:
                                        mode = CharacterSet.NdefReadMode.READ_1ST;
                                        break;
                                    case READ_NEXT:
                                        mode = CharacterSet.NdefReadMode.READ_NEXT;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Any ReadMode other than READ_1ST or READ_NEXT, and a null value, are
                            // removed from the copy, so a lookup of the key yields null.
                            if (mode != null) {
                                paramsCopy.put("readNdefRecord", mode);
                            } else {
                                paramsCopy.remove("readNdefRecord");
                            }
                        }
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.flags.submitNdef(paramsCopy);
                        }
                    } else {
                        controller.notifyFailure(cmdNotAvailable, "");
                    }
                }
                break;
            }

            case 2: {
                Object lock = SwipeDeviceController.lock;
                if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.flags.submitInit(params);
                        }
                    } else {
                        controller.notifyFailure(cmdNotAvailable, "");
                    }
                }
                break;
            }

            case 3: {
                Object lock = SwipeDeviceController.lock;
                if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            // The EMV mode is set to AID and the AidCommand runs within the same
                            // device lock, so no other holder of the lock sees one without the
                            // other.
                            device.emvMode = CharacterSet.EmvMode.AID;
                            ProtocolFlags flags = device.flags;
                            // A new AidCommand is built for each call, using the shared request
                            // and result handlers and the device's flags, and is executed with the
                            // unchanged parameter table.
                            new AidCommand(ProtocolFlags.requestHandler, flags, ProtocolFlags.resultHandler)
                                    .execute(params);
                        }
                    } else {
                        controller.notifyFailure(cmdNotAvailable, "");
                    }
                }
                break;
            }
//Case 4: This case block handles vasTerminalMode configuration
            default: {
                Object lock = SwipeDeviceController.lock;
                if (controller.waitForResponse()) {
                    // Outside audio mode the failure is reported, and break leaves the switch
                    // without touching the device.
                    if (!SwipeDeviceController.usingAudio) {
                        controller.notifyFailure(cmdNotAvailable, "");
                        break;
                    }
                    CharacterSet.TerminalMode terminalMode = null;
                    // When the key is absent, no conversion or check is done and the table is
                    // submitted as it is.
                    if (params.containsKey("vasTerminalMode")) {
                        DeviceCommander.ReaderMode readerMode;

                        // If the value has the wrong type the cast throws; this is reported as
                        // INPUT_INVALID, and run returns without submitting anything.
                        try {
                            readerMode = (DeviceCommander.ReaderMode) params.get("vasTerminalMode");
                        } catch (Exception e) {
                            controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                            return;
                        }

                        Hashtable table = CapkUtil.table;

                        // A null value, or a constant with no case below, leaves terminalMode
                        // null, and the check after the switch turns that into INPUT_INVALID.
                        if (readerMode != null) {
                            switch (readerMode) {
                                case VAS:
                                    terminalMode = CharacterSet.TerminalMode.VAS;
                                    break;
                                case DUAL:
                                    terminalMode = CharacterSet.TerminalMode.DUAL;
                                    break;
                                case SINGLE:
                                    terminalMode = CharacterSet.TerminalMode.SINGLE;
                                    break;
                                case PAYMENT:
                                    terminalMode = CharacterSet.TerminalMode.PAYMENT;
                                    break;
                            }
                        }

                        if (terminalMode == null) {
                            controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                            return;
                        }

                        // The caller's own table is changed, so afterwards it holds a
                        // CharacterSet.TerminalMode where it was given a
                        // DeviceCommander.ReaderMode.
                        params.put("vasTerminalMode", terminalMode);
                    }

                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        // The device state is reset before the configuration is submitted, and
                        // both steps happen under the device lock.
                        device.resetState();
                        device.flags.submitConfig(params);
                    }
                }
                break;
            }
        }
    }
}
