/*
 * Runs one deferred action chosen by an integer code. run switches on action, casts target and
 * argument to the types that code expects, and then does one of two things: it forwards them to a
 * listener or notify method, or it does device work itself. That work covers setting audio volume,
 * starting or ending transport, writing a BLE command, sending CAPK data, sending a command, and
 * parsing a device-info response. The task keeps no state beyond its three final fields, but
 * several branches read and write static fields of SwipeDeviceController and ProtocolFlags and
 * wake threads blocked on shared locks. The thread that runs it matters, because some branches
 * sleep or poll.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.media.AudioManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.BuilderUtil;
import unnamed.ConcatUtil;

public final class ActionTask implements Runnable {
    /**
     * Selects the switch branch. Codes 0 to 28 have their own case, and every other value,
     * negative ones included, falls to the display-text default.
     */
    public final int action;
    /**
     * Cast to a different type in each branch, so a target that does not match the action code
     * throws ClassCastException when run is called. Branches 12 and 21 ignore it.
     */
    public final Object target;
    /**
     * Second per-action value, cast the same way as target. Branches 1, 2 and 12 ignore it.
     */
    public final Object argument;

    public ActionTask(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object commander = this.target;
        switch (action) {
            // Sets the music stream to its maximum minus AudioSettings.volumeReduction with no
            // flags (0), then reads the volume back. If the device did not keep that exact value,
            // a DeferredAction with code 2 is posted on the CharacterSet's handler.
            case 0: {
                CharacterSet characterSet = (CharacterSet) commander;
                AudioManager audioManager = (AudioManager) argument;
                // stream 3 is the music stream
                audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3) - AudioSettings.volumeReduction, 0);
                if (audioManager.getStreamVolume(3) != audioManager.getStreamMaxVolume(3) - AudioSettings.volumeReduction) {
                    characterSet.handler.post(new DeferredAction(audioManager, 2));
                }
                return;
            }
            // Cases 1 and 2 start and stop the CharacterSet's transport, and argument is unused.
            case 1:
                ((CharacterSet) commander).transport.beginTransport();
                return;
            case 2:
                ((CharacterSet) commander).transport.endTransport();
                return;
            case 3:
                ((BarcodeReaderManager.ListenerHolder) commander).this$0.listener.onReturnBarcode((String) argument);
                return;
            // Cancels the session watchdog, then wakes one thread waiting on session.lock. notify
            // must run inside the synchronized block or it throws IllegalMonitorStateException.
            // data must hold at least 7 bytes, or arraycopy throws before the waiter is woken.
            case 4: {
                CommandSession session = (CommandSession) commander;
                byte[] data = (byte[]) argument;
                session.watchdog.cancel();
                System.arraycopy(data, 4, new byte[3], 0, 3);
                synchronized (session.lock) {
                    session.lock.notify();
                }
                return;
            }
            // Under flags.lock, stores data as the pending input and processes it only while
            // ProtocolFlags reports running; otherwise the data is dropped.
            case 5: {
                ProtocolFlags flags = (ProtocolFlags) commander;
                byte[] data = (byte[]) argument;
                synchronized (flags.lock) {
                    if (ProtocolFlags.isRunning()) {
                        ProtocolFlags.pendingData = data;
                        flags.process(0);
                    }
                }
                return;
            }
            case 6:
                ((BarcodeListenerHolder) commander).listener.onReturnBarcode((String) argument);
                return;
            // After a 200 ms pause (an interruption just ends the pause early), this loads a fixed
            // byte sequence into the command characteristic, asks for connection priority 1
            // (CONNECTION_PRIORITY_HIGH) and writes it. setValue has to come first because
            // writeCharacteristic sends the value already stored in the characteristic.
            case 7: {
                BleScanner.BleInitMonitor monitor = (BleScanner.BleInitMonitor) commander;
                BluetoothGatt gatt = (BluetoothGatt) argument;
                try {
                    Thread.sleep(200L);
                } catch (Exception e) {}
                BleScanner scanner = monitor.scanner;
                BluetoothGattCharacteristic characteristic = scanner.commandCharacteristic;
                characteristic.setValue(HexUtil.hexToBytes("5507003F0000000101B8"));
                gatt.requestConnectionPriority(1);
                gatt.writeCharacteristic(scanner.commandCharacteristic);
                return;
            }
            case 8:
                SwipeDeviceController.listener.onReturnTagStatus((DeviceCommander.TagStatus) commander, (String) argument);
                return;
            // Does nothing unless isReady. In controllerMode the record is copied field by field
            // into a CapkEntry, with null staying null, and handed to the CharacterSet's protocol
            // under that object's lock. Otherwise the record is validated and sent as TLV bytes.
            case 9: {
                SwipeDeviceController controller = (SwipeDeviceController) commander;
                CapkRecord capk = (CapkRecord) argument;
                if (controller.isReady()) {
                    if (SwipeDeviceController.controllerMode) {
                        CharacterSet characterSet = SwipeDeviceController.characterSet;
                        CapkEntry entry = null;
                        if (capk != null) {
                            entry = new CapkEntry();
                            entry.checksum = capk.checksum;
                            entry.exponent = capk.exponent;
                            entry.index = capk.index;
                            entry.location = capk.location;
                            entry.modulus = capk.modulus;
                            entry.rid = capk.rid;
                            entry.size = capk.size;
                        }
                        synchronized (characterSet) {
                            characterSet.protocol.addCapk(entry);
                        }
                    } else {
                        // Required hex lengths are location 2, rid 10, exponent 2 or 6, checksum
                        // 40, size 4 and index 2; the modulus may be any length but must be hex.
                        // Any mismatch reports INPUT_INVALID and sends nothing.
                        boolean valid = capk.location.length() == 2 && capk.rid.length() == 10
                                && (capk.exponent.length() == 2 || capk.exponent.length() == 6)
                                && capk.checksum.length() == 40 && capk.size.length() == 4 && capk.index.length() == 2
                                && HexUtil.isHexString(capk.location) && HexUtil.isHexString(capk.rid)
                                && HexUtil.isHexString(capk.exponent) && HexUtil.isHexString(capk.checksum)
                                && HexUtil.isHexString(capk.size) && HexUtil.isHexString(capk.index)
                                && HexUtil.isHexString(capk.modulus);
                        DeviceCommander.ErrorCode2 inputInvalid = DeviceCommander.ErrorCode2.INPUT_INVALID;
                        if (!valid) {
                            controller.reportError(inputInvalid, "Invalid input. CAPK format error");
                        } else {
                            // builds the CAPK as a TLV string, each value padded to whole bytes
                            String location = capk.location;
                            // Validation has already fixed every field except the modulus to an
                            // even length, so only the modulus padding can change anything. For
                            // example, modulus ABC becomes 0ABC, a 2-byte value.
                            if (location.length() % 2 != 0) {
                                location = "0".concat(location);
                            }
                            // Each step appends the tag, the value's byte count from encodeLength,
                            // then the value. Tags go in the order DF824A location, DF824B rid,
                            // 9F22 index, DF824D exponent, DF8250 size, DF824E modulus, DF824F
                            // checksum.
                            String tlv = ConcatUtil.finish(new StringBuilder("DF824A"), TlvUtil.encodeLength(location.length() / 2), location);
                            String rid = capk.rid;
                            if (rid.length() % 2 != 0) {
                                rid = "0".concat(rid);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "DF824B"), TlvUtil.encodeLength(rid.length() / 2), rid);
                            String index = capk.index;
                            if (index.length() % 2 != 0) {
                                index = "0".concat(index);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "9F22"), TlvUtil.encodeLength(index.length() / 2), index);
                            String exponent = capk.exponent;
                            if (exponent.length() % 2 != 0) {
                                exponent = "0".concat(exponent);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "DF824D"), TlvUtil.encodeLength(exponent.length() / 2), exponent);
                            String size = capk.size;
                            if (size.length() % 2 != 0) {
                                size = "0".concat(size);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "DF8250"), TlvUtil.encodeLength(size.length() / 2), size);
                            String modulus = capk.modulus;
                            if (modulus.length() % 2 != 0) {
                                modulus = "0".concat(modulus);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "DF824E"), TlvUtil.encodeLength(modulus.length() / 2), modulus);
                            String checksum = capk.checksum;
                            if (checksum.length() % 2 != 0) {
                                checksum = "0".concat(checksum);
                            }
                            tlv = ConcatUtil.finish(BuilderUtil.start(tlv, "DF824F"), TlvUtil.encodeLength(checksum.length() / 2), checksum);
                            // The whole encoded string is checked again before conversion; on
                            // failure nothing is queued.
                            if (!HexUtil.isHexString(tlv)) {
                                controller.reportError(inputInvalid, "Invalid HEX string");
                            } else {
                                // The encoded bytes become the pending buffer, with its offset
                                // reset to 0 before sendPendingData is called.
                                SwipeDeviceController.pendingData = HexUtil.hexToBytes(tlv);
                                SwipeDeviceController.pendingOffset = 0;
                                controller.sendPendingData();
                            }
                        }
                    }
                }
                return;
            }
            // Loading a list needs controllerMode. A ready controller outside that mode reports
            // CMD_NOT_AVAILABLE, and a controller that is not ready does nothing.
            case 10: {
                SwipeDeviceController controller = (SwipeDeviceController) commander;
                ArrayList list = (ArrayList) argument;
                if (controller.isReady()) {
                    if (SwipeDeviceController.controllerMode) {
                        CharacterSet characterSet = SwipeDeviceController.characterSet;
                        // The ListLoader runs while holding the CharacterSet's lock, the same lock
                        // case 9 takes around addCapk.
                        synchronized (characterSet) {
                            ProtocolFlags protocol = characterSet.protocol;
                            new ListLoader(ProtocolFlags.sender, protocol, ProtocolFlags.receiver).load(list);
                        }
                    } else {
                        controller.reportError(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    }
                }
                return;
            }
            // Cases 8, 11, 12 and 14 to 20 pass target and argument straight to the static
            // SwipeDeviceController listener, on whatever thread runs this task.
            case 11:
                SwipeDeviceController.listener.onError((DeviceCommander.ErrorCode2) commander, (String) argument);
                return;
            case 12:
                SwipeDeviceController.listener.onDeviceReady();
                return;
            // In sessionMode an active session is stopped and reset, and data is ignored.
            // Otherwise the response waiter is reset and a command with code 74 is sent; if
            // sendCommand returns false, DEVICE_BUSY is reported.
            case 13: {
                SwipeDeviceController controller = (SwipeDeviceController) commander;
                byte[] data = (byte[]) argument;
                if (controller.isReady()) {
                    if (SwipeDeviceController.sessionMode) {
                        if (SessionState.active) {
                            SwipeDeviceController.audioChannel.stop();
                            SessionState.reset();
                        }
                    } else {
                        SwipeDeviceController.responseWaiter.reset();
                        // The payload is SessionState.header followed by data; for example, a
                        // 3-byte header and 5 bytes of data give an 8-byte payload.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        stream.write(SessionState.header, 0, SessionState.header.length);
                        stream.write(data, 0, data.length);
                        if (!SwipeDeviceController.sendCommand(new DeviceCommand((byte) 74, stream.toByteArray()))) {
                            controller.reportError(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            }
            case 14:
                SwipeDeviceController.listener.onReturnEmvResult((DeviceCommander.EmvResult) commander, (Hashtable) argument);
                return;
            case 15:
                SwipeDeviceController.listener.onSessionError((DeviceCommander.SessionError) commander, (String) argument);
                return;
            case 16:
                SwipeDeviceController.listener.onReturnCardReadResult((DeviceCommander.CardReadResult) commander, (Hashtable) argument);
                return;
            case 17:
                SwipeDeviceController.listener.onReturnEmvResultText((DeviceCommander.EmvResult) commander, (String) argument);
                return;
            case 18:
                SwipeDeviceController.listener.onReturnCardDetectionState((DeviceCommander.CardDetectionState) commander, (Hashtable) argument);
                return;
            case 19:
                SwipeDeviceController.listener.onReturnVasStatus((DeviceCommander.VasStatus) commander, (Hashtable) argument);
                return;
            case 20:
                SwipeDeviceController.listener.onDisplayMessage((DeviceCommander.DisplayMessage) commander, (String) argument);
                return;
            // After a 300 ms pause the music stream is set to 0. An interruption is printed and
            // the volume is still set.
            case 21: {
                AudioManager audioManager = (AudioManager) argument;
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                audioManager.setStreamVolume(3, 0, 0);
                DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: 0 (1)");
                return;
            }
            // Validates a device-info frame, turns its TLV payload into a Hashtable, and hands
            // that to the main thread. This must not run on the thread behind mainHandler, because
            // the loop below waits for work posted there and would never end.
            case 22: {
                ResponseHandler handler = (ResponseHandler) commander;
                byte[] response = (byte[]) argument;
                try {
                    // frame: 0x50 0x01, two length bytes at offset 3, payload from offset 5, trailing checksum
                    if (response[0] == 80 && response[1] == 1) {
                        int lastIndex = response.length - 1;
                        byte[] body = new byte[lastIndex];
                        System.arraycopy(response, 0, body, 0, lastIndex);
                        // First check: the last byte must equal the checksum of all bytes before
                        // it. A mismatch reports COMM_ERROR but still reaches the buffer reset and
                        // notify below.
                        if (Checksum.compute(body) == response[lastIndex]) {
                            if (response.length > 2 && response[0] == 80 && response[1] == 1 && response.length >= 5) {
                                // Big-endian payload length from bytes 3 and 4. For example, 0x00
                                // 0x0A gives 10, so at least 16 bytes are needed, the checksum
                                // covers bytes 0 to 14 and is stored in byte 15, and the payload
                                // is bytes 5 to 14. A frame that is too short or fails this
                                // checksum skips parsing silently.
                                int length = (response[3] & 0xff) << 8 | response[4] & 0xff;
                                if (response.length >= length + 6) {
                                    int checkedLength = length + 5;
                                    byte[] packet = new byte[checkedLength];
                                    System.arraycopy(response, 0, packet, 0, checkedLength);
                                    if (Checksum.compute(packet) == response[checkedLength]) {
                                        byte[] payload = new byte[length];
                                        System.arraycopy(response, 5, payload, 0, length);
                                        ArrayList tlvList = TlvUtil.parseTlv(HexUtil.bytesToHex(payload));
                                        // A missing tag makes findTag's result null and throws;
                                        // the outer catch swallows it and still wakes the waiting
                                        // thread.
                                        String firmwareVersion = TlvUtil.findTag("D7", tlvList).value;
                                        String productId = TlvUtil.findTag("D3", tlvList).value;
                                        String packetFormatId = TlvUtil.findTag("D4", tlvList).value;
                                        String maxSendPacketSize = TlvUtil.findTag("DF3A", tlvList).value;
                                        Hashtable<String, String> hashtable = new Hashtable<>();
                                        hashtable.put("firmwareVersion", firmwareVersion);
                                        hashtable.put("productId", productId);
                                        hashtable.put("packetFormatId", packetFormatId);
                                        hashtable.put("maxSendPacketSize", maxSendPacketSize);
                                        SwipeDeviceController controller = handler.controller;
                                        // Cleared before posting so the wait loop cannot be
                                        // satisfied by an older CharacterSet. The loop ends only
                                        // once something sets it again and callback.done is true.
                                        SwipeDeviceController.characterSet = null;
                                        ControllerCallback callback = new ControllerCallback(controller);
                                        SwipeDeviceController.mainHandler.post(new DeferredCallback(controller, callback, hashtable, 2));
                                        // wait until the main thread has created the controller and the callback is done
                                        while (SwipeDeviceController.characterSet == null || !callback.done) {
                                            try {
                                                Thread.sleep(10L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A further fixed 500 ms pause before the buffer is
                                        // cleared and the waiter is woken.
                                        try {
                                            Thread.sleep(500L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            handler.controller.reportError(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7004)");
                        }
                        // Reached for every frame that starts with 50 01, whether or not its
                        // checks passed: the receive buffer is emptied and one waiter on
                        // SwipeDeviceController.lock is woken. A frame with any other start leaves
                        // both untouched.
                        SwipeDeviceController.receiveBuffer = new byte[0];
                        Object lock = SwipeDeviceController.lock;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                } catch (Exception e) {
                    // Any exception still wakes the waiter but leaves the receive buffer as it
                    // was. This includes an index error on a frame shorter than two bytes and a
                    // missing tag.
                    Object lock = SwipeDeviceController.lock;
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                return;
            }
            // Sends the command string with false as the first argument. Any Throwable, errors
            // included, is reported as UNKNOWN with an empty message instead of propagating.
            case 23: {
                ReaderResponseHandler responseHandler = (ReaderResponseHandler) commander;
                String command = (String) argument;
                BBDeviceController controller = responseHandler.controller;
                try {
                    controller.sendDeviceCommandSequence(false, command);
                } catch (Throwable e) {
                    controller.notifyError(BBDeviceController.Error.UNKNOWN, "");
                }
                return;
            }
            // Cases 24 to 28 and the default call static notify methods on BBDeviceController. The
            // default receives every code not listed, so its target must be a DisplayText.
            case 24:
                BBDeviceController.notifySpocError((BBDeviceController.SPoCError) commander, (String) argument);
                return;
            case 25:
                BBDeviceController.notifyPhoneEntry((BBDeviceController.PhoneEntryResult) commander, (String) argument);
                return;
            case 26:
                BBDeviceController.notifyAmountInput((BBDeviceController.AmountInputResult) commander, (Hashtable) argument);
                return;
            case 27:
                BBDeviceController.notifyPinEntry((BBDeviceController.PinEntryResult) commander, (Hashtable) argument);
                return;
            case 28:
                BBDeviceController.notifyDeviceInfo((BBDeviceController) commander, (Hashtable) argument);
                return;
            default:
                BBDeviceController.notifyDisplayText((BBDeviceController.DisplayText) commander, (String) argument);
                return;
        }
    }
}
