/*
 * Decodes packets received from a card reader, acknowledges them and turns their payloads into
 * results for the owning SwipeDeviceController. handlePacket dispatches on the command id. Most
 * branches read fields at fixed offsets, acknowledge through sendAck, then call a device method or
 * post a task to device.mainHandler. Longer messages arrive as numbered parts that
 * readMultiPartString or readChecksummedString gather in one shared buffer and part counter until
 * the last part, so the parts of one message must arrive in order and must not interleave with
 * another multi-part message. The nested TrackData and EncryptedCardData classes turn card
 * payloads into string fields that their toHashtable methods copy into key-value tables.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

final class ResponseHandler {

    /**
     * Battery voltages in ascending order, one per percentage point, 101 entries covering 0 to
     * 100: a voltage must exceed entry i to report i percent. The device-info branch of
     * handlePacket walks the table from the start and keeps the last index whose value the
     * measured voltage exceeds. For example, 3.656 V exceeds entry 28 (3.654) but not entry 29
     * (3.657), so it reports 28.
     */
    public static final double[] BATTERY_VOLTAGE_TABLE = { 3.397, 3.442, 3.475, 3.500, 3.518, 3.534,
            3.546, 3.555, 3.565, 3.573, 3.579, 3.584, 3.588, 3.596, 3.601, 3.605, 3.609, 3.613,
            3.618, 3.621, 3.626, 3.629, 3.634, 3.637, 3.641, 3.644, 3.648, 3.651, 3.654, 3.657,
            3.661, 3.663, 3.665, 3.669, 3.672, 3.675, 3.678, 3.681, 3.684, 3.688, 3.692, 3.695,
            3.698, 3.702, 3.706, 3.710, 3.714, 3.717, 3.721, 3.726, 3.730, 3.734, 3.738, 3.743,
            3.748, 3.753, 3.758, 3.763, 3.768, 3.773, 3.778, 3.784, 3.787, 3.795, 3.801, 3.806,
            3.812, 3.819, 3.823, 3.830, 3.837, 3.843, 3.850, 3.856, 3.862, 3.869, 3.877, 3.884,
            3.889, 3.899, 3.907, 3.914, 3.922, 3.932, 3.940, 3.948, 3.955, 3.966, 3.975, 3.982,
            3.993, 4.002, 4.011, 4.022, 4.033, 4.043, 4.054, 4.066, 4.077, 4.092, 4.110 };

    /**
     * Command id of the most recently acknowledged packet, set by sendAck and compared by
     * handlePacket to spot a repeat; it is 0 after construction or reset.
     */
    public byte lastCommand;
    /**
     * Payload of the most recently acknowledged packet. handlePacket compares it by content
     * through bytesEqual, so a later packet with equal bytes in a different array still counts as
     * a repeat.
     */
    public byte[] lastPayload;

    /**
     * Controller that receives every decoded result, either through direct calls or through tasks
     * posted to its mainHandler; it also supplies the commandSender that sendAck uses to answer
     * the device.
     */
    public final SwipeDeviceController device;

    public ResponseHandler(SwipeDeviceController device) {
        this.device = device;
    }

    /**
     * Clears the repeat-detection state so the next packet is processed even if it matches the
     * last acknowledged one; the multi-part buffer, counter and list are left as they are.
     */
    public final void reset() {
        lastCommand = 0;
        lastPayload = null;
    }

    /**
     * Compares two arrays by content: two nulls are equal, a single null is unequal, otherwise the
     * lengths and then each byte must match. Example: {1,2} and {1,2} held in different arrays
     * give true, while {1,2} and {1,2,3} give false at the length check.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        if ((a == null && b == null)) {
            return true;
        }
        if ((a == null && b != null)) {
            return false;
        }
        if ((a != null && b == null)) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Entry point for each decoded packet from the device. Because it is synchronized, packets are
     * handled one at a time, and the repeat state and the multi-part buffer are not touched by two
     * threads at once. Any exception thrown while reading a payload, for example an index past the
     * end of a short payload, ends in the catch block. That block answers with
     * device.sendByte(command_id) instead of an acknowledgement.
     */
    public final synchronized void handlePacket(DeviceCommand command) {
        // The repeat check applies only when the packet's flags are nonzero, so a packet with zero
        // flags is processed even if its id and payload match. The comparison is made against the
        // id and payload saved by the last sendAck call, not against the last packet received.
        byte command_id = command.getCommandId();

        // a repeated packet is acknowledged again but not processed
        if (command.getFlags() != 0 && command_id == lastCommand
                && bytesEqual(command.getPayload(), this.lastPayload)) {
            sendAck(command);
            return;
        }
        try {
            // Card-read result: the first payload byte is a status. Statuses 4, 7 and 8 carry
            // track data in the rest of the payload, and so does 9 when more bytes follow; that
            // data is handed to TrackData from the second byte on. The other listed statuses only
            // report an outcome. A status outside 0 to 10 matches no branch, so the packet is
            // neither acknowledged nor reported.
            if (command_id == 123) {
                byte status = command.getPayload()[0];
                if (status == 0) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.NONE);
                } else if (status == 1) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.INSERTED_CARD);
                } else if (status == 2) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.NOT_ICC);
                } else if (status == 3) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.BAD_SWIPE);
                } else if (status == 4) {
                    // Drops the status byte so that TrackData sees its format byte at index 0; a
                    // 120-byte payload gives a 119-byte array. TrackData is built before the
                    // acknowledgement, so a parse failure skips sendAck and reaches the catch
                    // block.
                    byte payload[] = command.getPayload();
                    byte[] trackDataS = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackDataS, 0, payload.length - 1);
                    TrackData trackData = new TrackData(trackDataS);

                    sendAck(command);
                    device.notifyResultWithData(DeviceCommander.CardReadResult.MCR, TrackData.toHashtable(trackData));
                } else if (status == 5) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.MAG_HEAD_FAIL);
                } else if (status == 6) {
                    sendAck(command);
                    device.notifyResult(DeviceCommander.CardReadResult.NO_RESPONSE);
                } else if (status == 7) {
                    byte payload[] = command.getPayload();
                    byte[] trackDataS = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackDataS, 0, payload.length - 1);
                    TrackData trackData = new TrackData(trackDataS);
                    sendAck(command);
                    device.notifyResultWithData(DeviceCommander.CardReadResult.TRACK2_ONLY, TrackData.toHashtable(trackData));
                } else if (status == 8) {
                    byte payload[] = command.getPayload();
                    byte[] trackDataS = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackDataS, 0, payload.length - 1);
                    TrackData trackData = new TrackData(trackDataS);
                    sendAck(command);
                    device.notifyResultWithData(DeviceCommander.CardReadResult.NFC_TRACK2, TrackData.toHashtable(trackData));
                } else if (status == 9) {
                    // Status 9 may come with or without track data; a payload holding only the
                    // status byte reports USE_ICC_CARD with no table.
                    byte payload[] = command.getPayload();
                    if (payload.length > 1) {
                        byte[] trackDataS = new byte[payload.length - 1];
                        System.arraycopy(payload, 1, trackDataS, 0, payload.length - 1);
                        TrackData trackData = new TrackData(trackDataS);
                        sendAck(command);
                        device.notifyResultWithData(DeviceCommander.CardReadResult.USE_ICC_CARD, TrackData.toHashtable(trackData));
                    } else {
                        sendAck(command);
                        device.notifyResult(DeviceCommander.CardReadResult.USE_ICC_CARD);
                    }
                } else if (status == 10) {
                    sendAck(command);
                    device.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                }

            } else if (command_id == -121) {
                // The reply is judged by its payload length. One byte is a pass or fail flag,
                // where 0 means SUCCESS. Ten bytes are passed on as hex text with SUCCESS. Any
                // other length is answered with device.sendByte and not acknowledged. All three
                // posted results use the same task code 12.
                byte[] payload = command.getPayload();
                if (payload.length == 1) {
                    if (payload[0] == 0) {
                        sendAck(command);
                        device.mainHandler.post(new ActionTask(DeviceCommander.ResultCode.SUCCESS, 12, ""));
                    } else {
                        sendAck(command);
                        device.mainHandler.post(new ActionTask(DeviceCommander.ResultCode.FAIL, 12, ""));
                    }
                } else if (payload.length == 10) {
                    sendAck(command);
                    device.mainHandler.post(new ActionTask(DeviceCommander.ResultCode.SUCCESS, 12, HexUtil.toHexString(payload)));
                } else {
                    device.sendByte(command_id);
                }
            } else if (command_id == 5) {
                // Acknowledged before the state check. When SwipeDeviceController.transactionKind
                // is set, the controller's startOtaUpdate runs at once. Otherwise autoStart is
                // switched on unless audio is in use, and NotifyTask 15 is posted.
                sendAck(command);
                if (SwipeDeviceController.transactionKind != null) {
                    device.startOtaUpdate();
                } else {
                    if (!SwipeDeviceController.usingAudio) {
                        SwipeDeviceController.autoStart = true;
                    }
                    device.mainHandler.post(new NotifyTask(15));
                }
            } else if (command_id == 7) {
                byte[] payload = command.getPayload();
                // Builds a list of strings from numbered parts. Byte 0 is the part count, byte 1
                // the 1-based part number, and the rest is text that ends at the first zero byte.
                // Part 1 starts a new list and resets multiPartIndex, which is the same counter
                // the two readers at the end of the class use.
                int messageCount = payload[0] & 0xFF;
                int messageSeq = payload[1] & 0xFF;

                if (messageSeq == 1) {
                    multiPartList = new ArrayList();
                    multiPartIndex = 0;
                }

                // Example: after parts 1 and 2 multiPartIndex is 2, so only part 3 passes; a
                // repeated part 2 or a jump to part 4 returns here without an acknowledgement.
                if (multiPartIndex + 1 != messageSeq) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (int i = 2; i < payload.length; i++) {
                    if (payload[i] == 0) {
                        break;
                    }

                    baos.write(payload[i]);
                }
                // Part 1's text is read but not stored. With a count of 3 the list ends up holding
                // the texts of parts 2 and 3, and applicationCount is set to 2.
                if (messageSeq != 1) {
                    multiPartList.add(new String(baos.toByteArray()));
                }

                multiPartIndex++;
                sendAck(command);

                // Completion is tested with the part number from this packet, so the list is
                // published as soon as the part numbered messageCount is accepted.
                if (messageSeq == messageCount) {
                    SwipeDeviceController.applicationCount = multiPartList.size();
                    device.mainHandler.post(new SelectionTask(0, multiPartList));
                }
            } else if (command_id == 11) {
                // Acknowledges and posts NotifyTask 22 without reading the payload.
                sendAck(command);
                device.mainHandler.post(new NotifyTask(22));
            } else if (command_id == 9) {
                // Device information reply. Its fixed offsets are: byte 1 a default set of
                // supported tracks, bytes 2–3 the hardware version, 4–5 the bootloader version,
                // 6–7 the firmware version, 8 a USB flag, 9 a charging flag, and 10–11 the raw
                // battery reading. Optional parts follow when the payload is long enough. They are
                // byte 12 as a firmware suffix, byte 13 as capability bits, bytes 14–55 holding
                // three KSNs and a UID, bytes 64–73 a CSN, then a length-prefixed CSN and a format
                // id.
                byte[] payload = command.getPayload();
                Hashtable<String, String> deviceInfoData = new Hashtable<String, String>();
                String trackKsn = "";
                String emvKsn = "";
                String panKsn = "";
                String uid = "";
                String formatId = "";

                // Only the three listed values set the track flags here; any other value leaves
                // them unset until byte 13, if present, sets all three.
                byte byte1 = payload[1];
                if (byte1 == (byte) 0x0C) {
                    deviceInfoData.put("isSupportedTrack1", "true");
                    deviceInfoData.put("isSupportedTrack2", "true");
                    deviceInfoData.put("isSupportedTrack3", "false");
                } else if (byte1 == (byte) 0x17) {
                    deviceInfoData.put("isSupportedTrack1", "false");
                    deviceInfoData.put("isSupportedTrack2", "true");
                    deviceInfoData.put("isSupportedTrack3", "true");
                } else if (byte1 == (byte) 0x7B) {
                    deviceInfoData.put("isSupportedTrack1", "true");
                    deviceInfoData.put("isSupportedTrack2", "true");
                    deviceInfoData.put("isSupportedTrack3", "true");
                }

                String hardwareVersion = "";
                // A value of 0xFF in either byte leaves hardwareVersion empty, which later also
                // skips the battery percentage. Values 3 and 12 give "3.12".
                if (payload[2] != (byte) 0xff && payload[3] != (byte) 0xff) {
                    hardwareVersion = (payload[2] & 0xFF) + "." + (payload[3] & 0xFF);
                }
                String bootloaderVersion = (payload[4] & 0xFF) + "." + (payload[5] & 0xFF);
                String firmwareVersion = (payload[6] & 0xFF) + "." + (payload[7] & 0xFF);
                boolean isUsbConnected = payload[8] == 0x01;
                boolean isCharging = payload[9] == 0x01;
                byte[] batteryLevelBA = new byte[2];
                // The two bytes are read as one big-endian number through their hex text. That
                // number is divided by 47, multiplied by 69/5*3/4.096 (about 0.21505 in all),
                // rounded to whole millivolts and divided by 1000. Example: 0x4268 is 17000, which
                // gives 3655.87, rounded to 3656, so batteryLevel is "3.656".
                System.arraycopy(payload, 10, batteryLevelBA, 0, batteryLevelBA.length);
                // raw reading scaled to volts, rounded to three decimals
                String batteryLevel = "" + ((double) (Math.round((double) (Integer.parseInt(HexUtil.toHexString(batteryLevelBA), 16)) / 47.0 * 69.0 / 5.0 * 3.0 / 4.096))) / 1000;

                // Byte 12 is appended as a character to the firmware version. A dot goes before it
                // when the major version is above 8, or is 8 with a minor version above 2;
                // otherwise it is appended directly. Examples: 8.3 with 'A' gives "8.3.A", 8.2
                // with 'C' gives "8.2C", and 7.5 with 'B' gives "7.5B".
                if (payload.length >= 13) {
                    if ((payload[6] & 0xFF) > 8) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{payload[12]});
                    } else if ((payload[6] & 0xFF) < 8) {
                        firmwareVersion = firmwareVersion + new String(new byte[]{payload[12]});
                    } else if ((payload[7] & 0xFF) > 2) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{payload[12]});
                    } else {
                        firmwareVersion = firmwareVersion + new String(new byte[]{payload[12]});
                    }
                }

                deviceInfoData.put("isSupportedNfc", "");
                // When byte 13 exists, its bits replace the track flags chosen from byte 1: 0x10
                // means NFC, 0x04 track 3, 0x02 track 2 and 0x01 track 1. Example: 0x13 gives NFC,
                // track 2 and track 1 true and track 3 false. Without byte 13 the NFC entry stays
                // empty text.
                if (payload.length >= 14) {
                    if ((byte) (payload[13] & 0x10) != 0) {
                        deviceInfoData.put("isSupportedNfc", "true");
                    } else {
                        deviceInfoData.put("isSupportedNfc", "false");
                    }
                    if ((byte) (payload[13] & 0x04) != 0) {
                        deviceInfoData.put("isSupportedTrack3", "true");
                    } else {
                        deviceInfoData.put("isSupportedTrack3", "false");
                    }
                    if ((byte) (payload[13] & 0x02) != 0) {
                        deviceInfoData.put("isSupportedTrack2", "true");
                    } else {
                        deviceInfoData.put("isSupportedTrack2", "false");
                    }
                    if ((byte) (payload[13] & 0x01) != 0) {
                        deviceInfoData.put("isSupportedTrack1", "true");
                    } else {
                        deviceInfoData.put("isSupportedTrack1", "false");
                    }
                }
                // The block holds three 10-byte KSNs at offsets 14, 24 and 34 and a 12-byte UID at
                // 44, each converted to hex text; shorter payloads leave all four empty.
                if (payload.length >= 56) {
                    byte[] panKsnBA = new byte[10];
                    System.arraycopy(payload, 14, panKsnBA, 0, panKsnBA.length);
                    panKsn = HexUtil.toHexString(panKsnBA);

                    byte[] trackKsnBA = new byte[10];
                    System.arraycopy(payload, 24, trackKsnBA, 0, trackKsnBA.length);
                    trackKsn = HexUtil.toHexString(trackKsnBA);

                    byte[] emvKsnBA = new byte[10];
                    System.arraycopy(payload, 34, emvKsnBA, 0, emvKsnBA.length);
                    emvKsn = HexUtil.toHexString(emvKsnBA);

                    byte[] uidBA = new byte[12];
                    System.arraycopy(payload, 44, uidBA, 0, uidBA.length);
                    uid = HexUtil.toHexString(uidBA);

                    // When the PIN KSN starts with "888888" and the track KSN starts with 8001 to
                    // 8008, the PIN KSN is rebuilt. It becomes the track KSN's first four
                    // characters, then "01", then the PIN KSN from its seventh character on.
                    // Example: "888888AB..." with a track KSN of "8003CD..." becomes
                    // "800301AB...", keeping its length of 20 characters.
                    if (panKsn.startsWith("888888")
                            && (trackKsn.startsWith("8001") || trackKsn.startsWith("8002")
                            || trackKsn.startsWith("8003") || trackKsn.startsWith("8004")
                            || trackKsn.startsWith("8005") || trackKsn.startsWith("8006")
                            || trackKsn.startsWith("8007") || trackKsn.startsWith("8008"))) {
                        panKsn = trackKsn.substring(0, 4) + "01" + panKsn.substring(6);
                    }
                }

                // The percentage is derived only when a hardware version was read, and
                // batteryLevel is parsed back from its text. The loop stops at the first entry the
                // voltage does not exceed and keeps the index before it. A voltage above every
                // entry leaves 100, and one at or below the first entry leaves 0.
                if (!hardwareVersion.equals("")) {
                    double bVoltage = Double.parseDouble(batteryLevel);
                    int i = 0;
                    int reqBatteryPer = 0;
                    for (i = 0; i < 101; i++) {
                        if (bVoltage > BATTERY_VOLTAGE_TABLE[i]) {
                        } else {
                            break;
                        }
                        reqBatteryPer = i;
                    }

                    deviceInfoData.put("batteryPercentage", "" + reqBatteryPer);
                }

                String csn = "";
                // A 10-byte CSN at bytes 64–73 is read first; a length-prefixed CSN starting at
                // byte 74, when present and of positive length, replaces it.
                if (payload.length >= 74) {
                    byte[] csnBA = new byte[10];
                    System.arraycopy(payload, 64, csnBA, 0, csnBA.length);
                    csn = HexUtil.toHexString(csnBA);
                }

                int index = 74;
                // Byte 74 is a signed length for a CSN that starts at byte 75. If the payload
                // cannot hold that many bytes, the packet is answered with device.sendByte and
                // dropped without an acknowledgement. index then moves past the length byte and
                // the CSN: a length of 8 makes the CSN bytes 75–82 and index 83, and a length of 0
                // makes index 75.
                if (payload.length >= 75) {
                    int csnLength = (int) payload[index];
                    if (csnLength > 0) {
                        if (payload.length < 75 + csnLength) {
                            device.sendByte(command_id);
                            return;
                        }
                        byte[] csnBA = new byte[csnLength];
                        System.arraycopy(payload, 75, csnBA, 0, csnLength);
                        csn = HexUtil.toHexString(csnBA);
                    }
                    index += csnLength + 1;
                }

                // The byte after the CSN, when present, is the format id and is also appended to
                // the firmware version after a dot. Example: "8.3.A" followed by 0x12 becomes
                // "8.3.A.12".
                if (payload.length >= index + 1) {
                    formatId = HexUtil.byteToHex(payload[index]);
                    firmwareVersion = firmwareVersion + "." + HexUtil.byteToHex(payload[index]);
                }

                // The last four entries are always sent as empty text, and "pinKsn" carries the
                // PIN KSN after any rebuild above.
                deviceInfoData.put("bootloaderVersion", bootloaderVersion);
                deviceInfoData.put("firmwareVersion", firmwareVersion);
                deviceInfoData.put("isUsbConnected", "" + isUsbConnected);
                deviceInfoData.put("isCharging", "" + isCharging);
                deviceInfoData.put("batteryLevel", batteryLevel);
                deviceInfoData.put("hardwareVersion", hardwareVersion);
                deviceInfoData.put("pinKsn", panKsn);
                deviceInfoData.put("trackKsn", trackKsn);
                deviceInfoData.put("emvKsn", emvKsn);
                deviceInfoData.put("uid", uid);
                deviceInfoData.put("csn", csn);
                deviceInfoData.put("formatID", formatId);
                deviceInfoData.put("terminalSettingVersion", "");
                deviceInfoData.put("deviceSettingVersion", "");
                deviceInfoData.put("productID", "");
                deviceInfoData.put("vendorID", "");

                // Acknowledged only after every field has been parsed, so a payload that is too
                // short fails earlier, reaches the catch block and is answered with
                // device.sendByte.
                sendAck(command);
                device.sendRequest(deviceInfoData);
            } else if (command_id == 13) {

                // Acknowledges and asks the controller to reset its session; the repeat state kept
                // in this handler is not cleared by this.
                sendAck(command);
                device.resetSession();
            } else if (command_id == 15) {
                // Error message in numbered parts; nothing is reported until the last part is
                // accepted. When the joined hex starts with FF61, its bytes from the second to the
                // next-to-last are checked with Checksum2.calculateCrc against the last byte. For
                // a 40-byte message, bytes 1–38 are checked against byte 39. On a match the whole
                // message is parsed by EncryptedCardData and its finalMessage field is reported;
                // other text is reported as it stands.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    if (msg.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = HexUtil.hexToBytes(msg);
                        byte[] data2 = new byte[data.length - 2];
                        System.arraycopy(data, 1, data2, 0, data2.length);

                        if (Checksum2.calculateCrc(data2) != data[data.length - 1]) {
                            device.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7001)");
                            return;
                        }

                        Hashtable<String, String> decodedData = EncryptedCardData.toHashtable(new EncryptedCardData(HexUtil.hexToBytes(msg)));
                        device.sendError(decodedData.get("finalMessage"));
                    } else {
                        device.sendError(msg);
                    }
                }

            } else if (command_id == 21) {
                // Same handling as the error branch above, but the result goes through
                // device.sendWarning and a CRC mismatch is reported with error code 7002.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    if (msg.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = HexUtil.hexToBytes(msg);
                        byte[] data2 = new byte[data.length - 2];
                        System.arraycopy(data, 1, data2, 0, data2.length);

                        if (Checksum2.calculateCrc(data2) != data[data.length - 1]) {
                            device.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7002)");
                            return;
                        }

                        Hashtable<String, String> decodedData = EncryptedCardData.toHashtable(new EncryptedCardData(HexUtil.hexToBytes(msg)));
                        device.sendWarning(decodedData.get("finalMessage"));
                    } else {
                        device.sendWarning(msg);
                    }
                }

            } else if (command_id == 23) {
                // Notice text: the joined parts are passed on as hex with no CRC check.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.sendNotice(msg);
                }
            } else if (command_id == 25) {
                // Joined data that starts with FF61 is CRC-checked as in the error branch. Bytes
                // 2–3 then give a big-endian length, and msg is cut to that many bytes of hex
                // starting after the four-byte header. Example: length bytes 0x00 0x05 keep hex
                // characters 8 to 17. Other data is posted unchanged with task code 9.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    if (msg.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] data = HexUtil.hexToBytes(msg);
                        byte[] data2 = new byte[data.length - 2];
                        System.arraycopy(data, 1, data2, 0, data2.length);

                        if (Checksum2.calculateCrc(data2) != data[data.length - 1]) {
                            device.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7003)");
                            return;
                        }
                        int dataLength = (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
                        msg = msg.substring(8, 8 + dataLength * 2);
                    }
                    device.mainHandler.post(new StringCallbackTask(msg, 9));
                }
            } else if (command_id == 17) {
                // Transaction result: statuses 0 to 13 and 20 map to a TransactionResult that is
                // posted with an empty table under code 14. Status 14 is acknowledged and reported
                // as INPUT_INVALID instead. Any other status is answered with device.sendByte
                // without an acknowledgement. The byte is read unsigned, so 0x80 becomes 128 and
                // falls into that last case.
                int status = command.getPayload()[0] & 0xFF;
                DeviceCommander.TransactionResult result;
                if (status == 0) {
                    result = DeviceCommander.TransactionResult.APPROVED;
                } else if (status == 1) {
                    result = DeviceCommander.TransactionResult.TERMINATED;
                } else if (status == 2) {
                    result = DeviceCommander.TransactionResult.DECLINED;
                } else if (status == 3) {
                    result = DeviceCommander.TransactionResult.CANCELED_OR_TIMEOUT;
                } else if (status == 4) {
                    result = DeviceCommander.TransactionResult.CAPK_FAIL;
                } else if (status == 5) {
                    result = DeviceCommander.TransactionResult.NOT_ICC;
                } else if (status == 6) {
                    result = DeviceCommander.TransactionResult.CARD_BLOCKED;
                } else if (status == 7) {
                    result = DeviceCommander.TransactionResult.DEVICE_ERROR;
                } else if (status == 8) {
                    result = DeviceCommander.TransactionResult.CARD_NOT_SUPPORTED;
                } else if (status == 9) {
                    result = DeviceCommander.TransactionResult.MISSING_MANDATORY_DATA;
                } else if (status == 10) {
                    result = DeviceCommander.TransactionResult.NO_EMV_APPS;
                } else if (status == 11) {
                    result = DeviceCommander.TransactionResult.INVALID_ICC_DATA;
                } else if (status == 12) {
                    result = DeviceCommander.TransactionResult.CONDITION_NOT_SATISFIED;
                } else if (status == 13) {
                    result = DeviceCommander.TransactionResult.APPLICATION_BLOCKED;
                } else {
                    if (status == 14) {
                        sendAck(command);
                        device.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                        return;
                    }
                    if (status != 20) {
                        device.sendByte(command_id);
                        return;
                    }
                    result = DeviceCommander.TransactionResult.ICC_CARD_REMOVED;
                }
                Hashtable<String, String> resultData = new Hashtable<String, String>();
                sendAck(command);
                device.mainHandler.post(new ActionTask(result, 14, resultData));
            } else if (command_id == 27) {
                // The joined hex of all parts goes to device.deliverAssembledData once the last
                // part has been accepted.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.deliverAssembledData(msg);
                }
            } else if (command_id == 29) {
                // The whole payload is converted to hex text before the acknowledgement and passed
                // to sendSwipeStatusChanged after it.
                String batchNotes = HexUtil.toHexString(command.getPayload());
                sendAck(command);
                device.sendSwipeStatusChanged(batchNotes);
            } else if (command_id == -127) {
                sendAck(command);
                device.mainHandler.post(new NotifyTask(18));
            } else if (command_id == 33) {
                // Display prompt: ids 1 to 27 and 31 select a DisplayText. Other ids, such as 28
                // to 30, are acknowledged and otherwise ignored.
                byte textId = command.getPayload()[0];
                DeviceCommander.DisplayText displayText;
                if (textId == 1) {
                    displayText = DeviceCommander.DisplayText.AMOUNT;
                } else if (textId == 2) {
                    displayText = DeviceCommander.DisplayText.AMOUNT_OK_OR_NOT;
                } else if (textId == 3) {
                    displayText = DeviceCommander.DisplayText.APPROVED;
                } else if (textId == 4) {
                    displayText = DeviceCommander.DisplayText.CALL_YOUR_BANK;
                } else if (textId == 5) {
                    displayText = DeviceCommander.DisplayText.CANCEL_OR_ENTER;
                } else if (textId == 6) {
                    displayText = DeviceCommander.DisplayText.CARD_ERROR;
                } else if (textId == 7) {
                    displayText = DeviceCommander.DisplayText.DECLINED;
                } else if (textId == 8) {
                    displayText = DeviceCommander.DisplayText.ENTER_AMOUNT;
                } else if (textId == 9) {
                    displayText = DeviceCommander.DisplayText.ENTER_PIN;
                } else if (textId == 10) {
                    displayText = DeviceCommander.DisplayText.INCORRECT_PIN;
                } else if (textId == 11) {
                    displayText = DeviceCommander.DisplayText.INSERT_CARD;
                } else if (textId == 12) {
                    displayText = DeviceCommander.DisplayText.NOT_ACCEPTED;
                } else if (textId == 13) {
                    displayText = DeviceCommander.DisplayText.PIN_OK;
                } else if (textId == 14) {
                    displayText = DeviceCommander.DisplayText.PLEASE_WAIT;
                } else if (textId == 15) {
                    displayText = DeviceCommander.DisplayText.PROCESSING_ERROR;
                } else if (textId == 16) {
                    displayText = DeviceCommander.DisplayText.REMOVE_CARD;
                } else if (textId == 17) {
                    displayText = DeviceCommander.DisplayText.USE_CHIP_READER;
                } else if (textId == 18) {
                    displayText = DeviceCommander.DisplayText.USE_MAG_STRIPE;
                } else if (textId == 19) {
                    displayText = DeviceCommander.DisplayText.TRY_AGAIN;
                } else if (textId == 20) {
                    displayText = DeviceCommander.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE;
                } else if (textId == 21) {
                    displayText = DeviceCommander.DisplayText.TRANSACTION_TERMINATED;
                } else if (textId == 22) {
                    displayText = DeviceCommander.DisplayText.TRY_ANOTHER_INTERFACE;
                } else if (textId == 23) {
                    displayText = DeviceCommander.DisplayText.ONLINE_REQUIRED;
                } else if (textId == 24) {
                    displayText = DeviceCommander.DisplayText.PROCESSING;
                } else if (textId == 25) {
                    displayText = DeviceCommander.DisplayText.WELCOME;
                } else if (textId == 26) {
                    displayText = DeviceCommander.DisplayText.PRESENT_ONLY_ONE_CARD;
                } else if (textId == 27) {
                    displayText = DeviceCommander.DisplayText.CAPK_LOADING_FAILED;
                } else {
                    if (textId != 31) {
                        sendAck(command);
                        return;
                    }
                    displayText = DeviceCommander.DisplayText.LAST_PIN_TRY;
                }
                sendAck(command);
                device.showDisplayText(displayText);
            } else if (command_id == 35) {
                // Acknowledges and posts a notification code without reading the payload, as do
                // the next branch and the branches for ids 11 and -127.
                sendAck(command);
                device.mainHandler.post(new NotifyTask(10));
            } else if (command_id == 37) {
                sendAck(command);
                device.mainHandler.post(new NotifyTask(21));
            } else if (command_id == 39) {
                // Transaction record with a trailing checksum. An empty or null payload reports
                // false with empty fields. Otherwise the last byte must equal
                // Checksum2.calculateChecksum of all earlier bytes. Bytes 0–9 are then the date
                // and time, 10–11 a big-endian amount, and 12 up to the checksum the TLV data.
                // Example: a 20-byte payload gives 7 TLV bytes (12–18), and amount bytes 0x01 0xF4
                // give 500.
                byte payload[] = command.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(command);
                    device.sendTransactionResult(false, "", "", 0);
                } else {
                    byte[] part1 = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, part1, 0, part1.length);
                    if ((payload[payload.length - 1] & 0xFF) != Checksum2.calculateChecksum(part1)) {
                        sendAck(command);
                        device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                        return;
                    }

                    byte[] transactionDateTimeBA = new byte[10];
                    System.arraycopy(payload, 0, transactionDateTimeBA, 0, transactionDateTimeBA.length);
                    int transactionAmount = (payload[10] & 0xff) << 8 | (payload[11] & 0xff);

                    byte[] tlvData = new byte[payload.length - 13];
                    System.arraycopy(payload, 12, tlvData, 0, tlvData.length);

                    sendAck(command);
                    device.sendTransactionResult(true, HexUtil.toHexString(transactionDateTimeBA), HexUtil.toHexString(tlvData), transactionAmount);
                }
            } else if (command_id == 41) {
                // A first byte of 0 reports true, any other value false, under result code 3; the
                // acknowledgement is sent first.
                byte payload = command.getPayload()[0];
                sendAck(command);
                if (payload == 0) {
                    device.mainHandler.post(new ResultDeviceCallbackTask(3, true));
                } else {
                    device.mainHandler.post(new ResultDeviceCallbackTask(3, false));
                }
            } else if (command_id == 119) {
                // Tagged data with a trailing checksum: byte 0 is a type, byte 1 a data length,
                // and the data starts at byte 2. The checksum is verified before the
                // acknowledgement, and a mismatch is acknowledged and reported as UNKNOWN. Type
                // 0x21 calls device.receiveRawData, and type 0x1b hands the data as hex to
                // sendInformation. Any other type is reported as UNKNOWN after it has been
                // acknowledged.
                byte payload[] = command.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(command);
                    device.mainHandler.post(new StringCallbackTask("", 5));
                } else {
                    byte[] part1 = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, part1, 0, part1.length);
                    if ((payload[payload.length - 1] & 0xFF) != Checksum2.calculateChecksum(part1)) {
                        sendAck(command);
                        device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                        return;
                    }

                    int dataLength = payload[1] & 0xff;
                    byte[] data = new byte[dataLength];
                    System.arraycopy(payload, 2, data, 0, data.length);

                    sendAck(command);

                    if (payload[0] == 0x21) {
                        HexUtil.toHexString(data);
                        device.receiveRawData();
                    } else if (payload[0] == 0x1b) {
                        device.sendInformation(HexUtil.toHexString(data));
                    } else {
                        device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                    }
                }
            } else if (command_id == 121) {
                // An empty payload reports no data. Otherwise the payload is gathered as numbered
                // parts. The joined bytes begin with a two-byte big-endian length, end with a
                // checksum over all earlier bytes, and hold the key bytes in between. Example:
                // joined bytes 00 04 then four key bytes then the checksum give a dataLength of 4
                // and four key bytes. SwipeDeviceController.debugMode picks the task type, and in
                // that mode the length passed on is 0.
                byte payload[] = command.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(command);
                    if (SwipeDeviceController.debugMode) {
                        device.mainHandler.post(new ResultDeviceCallbackTask2(0, "", false));
                    } else {
                        device.mainHandler.post(new QueryDevicesTask(0, "", false));
                    }
                } else {
                    String msg = readMultiPartString(command);
                    if (msg != null) {
                        byte[] data = HexUtil.hexToBytes(msg);
                        byte[] part1 = new byte[data.length - 1];
                        System.arraycopy(data, 0, part1, 0, part1.length);
                        if ((data[data.length - 1] & 0xFF) != Checksum2.calculateChecksum(part1)) {
                            device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                            return;
                        }

                        int dataLength = (data[0] & 0xFF) << 8 | (data[1] & 0xff);
                        byte[] keyBA = new byte[data.length - 3];
                        System.arraycopy(data, 2, keyBA, 0, keyBA.length);
                        if (SwipeDeviceController.debugMode) {
                            device.mainHandler.post(new ResultDeviceCallbackTask2(0, HexUtil.toHexString(keyBA), true));
                        } else {
                            device.mainHandler.post(new QueryDevicesTask(dataLength, HexUtil.toHexString(keyBA), true));
                        }
                    }
                }
            } else if (command_id == 45) {
                // A nonempty payload is read as numbered parts and delivered with true once
                // complete; an empty or null one is acknowledged and delivered with false and
                // empty text.
                byte payload[] = command.getPayload();
                if (payload != null && payload.length != 0) {
                    String msg = readMultiPartString(command);
                    if (msg != null) {
                        device.deliverOptionalData(true, msg);
                    }
                } else {
                    sendAck(command);
                    device.deliverOptionalData(false, "");
                }
            } else if (command_id == 55) {
                // The first two payload bytes are skipped; the acknowledgement is sent whether or
                // not the payload is empty.
                byte payload[] = command.getPayload();
                if (payload != null && payload.length != 0) {
                    byte[] data = new byte[payload.length - 2];
                    System.arraycopy(payload, 2, data, 0, data.length);
                    sendAck(command);
                    // the converted data is not forwarded
                    HexUtil.toHexString(data);
                } else {
                    sendAck(command);
                }
            } else if (command_id == 57) {
                // Both outcomes only acknowledge, so the value of the status byte does not change
                // what is sent.
                if (command.getPayload()[0] == 0) {
                    sendAck(command);
                } else {
                    sendAck(command);
                }
            } else if (command_id == 65) {
                // PIN result: bytes 0–9 are the KSN and bytes 10–17 the encrypted PIN block, both
                // passed on as hex under task code 0. A payload shorter than 18 bytes throws
                // before the acknowledgement and ends in the catch block.
                byte[] payload = command.getPayload();
                byte[] ksnBA = new byte[10];
                System.arraycopy(payload, 0, ksnBA, 0, 10);
                byte[] epbBA = new byte[8];
                System.arraycopy(payload, 10, epbBA, 0, 8);
                sendAck(command);
                Hashtable<String, String> pinData = new Hashtable<String, String>();
                pinData.put("epb", HexUtil.toHexString(epbBA));
                pinData.put("ksn", HexUtil.toHexString(ksnBA));
                device.mainHandler.post(new EncryptionResultTask(true, pinData, 0));
            } else if (command_id == 67) {
                // Encrypted data in numbered parts, where each part carries its own trailing
                // checksum. A one-byte payload is treated as COMM_ERROR. Each part's last byte is
                // checked against Checksum2.calculateChecksum of the bytes before it. On a match,
                // readChecksummedString drops that byte and adds the part to the shared buffer.
                // When the last part arrives, the joined hex splits into a 20-character KSN and
                // the encrypted data after it. Until then, or for an out-of-sequence part, a
                // WorkerTask with code 10 starts on a new thread.
                byte[] payload = command.getPayload();
                if (payload.length == 1) {
                    sendAck(command);
                    device.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "");
                    return;
                }
                byte[] part1 = new byte[payload.length - 1];
                System.arraycopy(payload, 0, part1, 0, part1.length);
                if ((payload[payload.length - 1] & 0xFF) == Checksum2.calculateChecksum(part1)) {
                    String msg = readChecksummedString(command);
                    if (msg != null) {
                        Hashtable<String, String> encryptedData = new Hashtable<String, String>();
                        encryptedData.put("ksn", msg.substring(0, 20));
                        encryptedData.put("encData", msg.substring(20));
                        device.mainHandler.post(new EncryptionResultTask(true, encryptedData, 4));
                    } else {
                        new Thread(new WorkerTask(10, this)).start();
                    }
                } else {
                    sendAck(command);
                    device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                }
            } else if (command_id == 69) {
                byte[] payload = command.getPayload();
                // The payload as hex, or empty text when there is none, is passed on under code 7.
                String result = payload != null && payload.length > 0 ? HexUtil.toHexString(payload) : "";
                sendAck(command);
                device.mainHandler.post(new StringCallbackTask(result, 7));
            } else if (command_id == 71) {
                // TLV update status: values 0 to 3 map to a TlvOperationResult, and other values
                // are acknowledged but reported as UNKNOWN.
                byte status = command.getPayload()[0];
                sendAck(command);
                if (status == 0) {
                    device.notifyTlvUpdateResult(DeviceCommander.TlvOperationResult.SUCCESS);
                } else if (status == 1) {
                    device.notifyTlvUpdateResult(DeviceCommander.TlvOperationResult.TAG_NOT_FOUND);
                } else if (status == 2) {
                    device.notifyTlvUpdateResult(DeviceCommander.TlvOperationResult.LENGTH_INCORRECT);
                } else if (status == 3) {
                    device.notifyTlvUpdateResult(DeviceCommander.TlvOperationResult.TLV_INCORRECT);
                } else {
                    device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                }
            } else if (command_id == 73) {
                // TLV read: status 0 returns the rest of the payload as hex TLV text, 1 and 2
                // report an outcome with empty text, and other values report UNKNOWN; each case is
                // acknowledged.
                byte status = command.getPayload()[0];
                if (status == 0) {
                    byte[] data = new byte[command.getPayload().length - 1];
                    System.arraycopy(command.getPayload(), 1, data, 0, data.length);
                    String tlv = HexUtil.toHexString(data);
                    sendAck(command);
                    device.notifyTlvReadResult(DeviceCommander.TlvOperationResult.SUCCESS, tlv);
                } else if (status == 1) {
                    sendAck(command);
                    device.notifyTlvReadResult(DeviceCommander.TlvOperationResult.TAG_NOT_FOUND, "");
                } else if (status == 2) {
                    sendAck(command);
                    device.notifyTlvReadResult(DeviceCommander.TlvOperationResult.TLV_INCORRECT, "");
                } else {
                    sendAck(command);
                    device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                }
            } else if (command_id == 75) {
                // Audio settings are enabled when the payload equals AudioSettings.probeResponse
                // byte for byte, using bytesEqual, so two nulls also match. No acknowledgement is
                // sent in this branch.
                if (bytesEqual(command.getPayload(), AudioSettings.probeResponse)) {
                    AudioSettings.setEnabled(true);
                } else {
                    AudioSettings.setEnabled(false);
                }
            } else if (command_id == 81) {
                // Reply to a request another thread is waiting for. With flag bit 0x80 clear, the
                // first three payload bytes are the reply; with it set, the reply is bytes 2–4 and
                // at least five bytes are needed. The reply is stored in
                // SwipeDeviceController.responseBytes and the waiting flag is cleared, both before
                // one waiting thread is woken, so that thread finds the reply in place. notify
                // must be called while holding the lock, which is why it sits inside synchronized.
                // A short payload is answered with device.sendByte, and nothing here calls
                // sendAck.
                byte[] payload = command.getPayload();
                byte[] response = new byte[3];
                if ((command.getFlags() & 0x80) == 0) {
                    if (payload.length >= 3) {
                        System.arraycopy(payload, 0, response, 0, 3);
                        SwipeDeviceController.responseBytes = response;
                        SwipeDeviceController.setAwaitingResponse(false);
                        Object lock = SwipeDeviceController.lock;
                        synchronized (lock) {
                            lock.notify();
                        }
                    } else {
                        device.sendByte(command_id);
                    }
                } else if (payload.length >= 5) {
                    System.arraycopy(payload, 2, response, 0, 3);
                    SwipeDeviceController.responseBytes = response;
                    SwipeDeviceController.setAwaitingResponse(false);
                    Object lock = SwipeDeviceController.lock;
                    synchronized (lock) {
                        lock.notify();
                    }
                } else {
                    device.sendByte(command_id);
                }
            } else if (command_id == 59) {
                // Power-on reply: bytes 0–1 are a big-endian error code and the rest is the ATR.
                // Error code 1 with a single data byte 01 reports NO_RESPONSE, and with 02 reports
                // NOT_YET_POWER_ON. Anything else reports SUCCESS. A payload of fewer than two
                // bytes reports NO_RESPONSE. Example: 00 01 02 gives NOT_YET_POWER_ON.
                byte payloadDataSize[] = command.getPayload();
                if (payloadDataSize != null && payloadDataSize.length != 0 && payloadDataSize.length != 1) {
                    int ErrorCode = (payloadDataSize[0] & 0xFF) << 8 | (payloadDataSize[1] & 0xff);
                    byte data[] = new byte[payloadDataSize.length - 2];
                    System.arraycopy(payloadDataSize, 2, data, 0, data.length);
                    sendAck(command);
                    String ATR = HexUtil.toHexString(data);

                    if(ATR.equals("01") && ErrorCode == 0x01){
                        device.logRequest(DeviceCommander.PowerOnStatus.NO_RESPONSE);
                    }else if(ATR.equals("02") && ErrorCode == 0x01 ){
                        device.logRequest(DeviceCommander.PowerOnStatus.NOT_YET_POWER_ON);
                    }else{
                        HexUtil.toHexString(data);
                        device.logRequest(DeviceCommander.PowerOnStatus.SUCCESS);
                    }
                } else {
                    sendAck(command);
                    device.logRequest(DeviceCommander.PowerOnStatus.NO_RESPONSE);
                }
            } else if (command_id == 61) {
                // Like the power-on branch, but the payload carries a trailing checksum. That
                // checksum is checked first and excluded from the error code and data, and the
                // result goes to logResponse. No acknowledgement is sent on any path. Example: 00
                // 01 01 followed by a matching checksum gives NO_RESPONSE.
                byte payloadDataSize[] = command.getPayload();
                if (payloadDataSize != null && payloadDataSize.length != 0 && payloadDataSize.length != 1) {
                    byte[] part1 = new byte[payloadDataSize.length - 1];
                    System.arraycopy(payloadDataSize, 0, part1, 0, part1.length);
                    if ((payloadDataSize[payloadDataSize.length - 1] & 0xFF) != Checksum2.calculateChecksum(part1)) {
                        device.notifyFailure(DeviceCommander.ErrorCode2.UNKNOWN, "");
                        return;
                    }
                    int ErrorCode = (part1[0] & 0xFF) << 8 | (part1[1] & 0xff);
                    byte data[] = new byte[part1.length - 2];
                    System.arraycopy(part1, 2, data, 0, data.length);
                    String APDU = HexUtil.toHexString(data);

                    if(APDU.equals("01") && ErrorCode == 0x01){
                        device.logResponse(DeviceCommander.PowerOnStatus.NO_RESPONSE);
                    }else if(APDU.equals("02") && ErrorCode == 0x01 ){
                        device.logResponse(DeviceCommander.PowerOnStatus.NOT_YET_POWER_ON);
                    }else{
                        HexUtil.toHexString(part1);
                        device.logResponse(DeviceCommander.PowerOnStatus.SUCCESS);
                    }
                }else{
                    device.logResponse(DeviceCommander.PowerOnStatus.NO_RESPONSE);
                }

            } else if (command_id == 43) {
                // Key serial number reply: three 10-byte fields at offsets 0, 10 and 20 and a
                // 12-byte field at 30. The arrays named serialNumber, batteryLevel and
                // contactlessAvailability feed the pinKsn, trackKsn and emvKsn entries, and
                // osVersion feeds uid. The same PIN KSN rebuild as in the device-info branch
                // applies. An empty payload posts null under code 3.
                byte payload[] = command.getPayload();
                if (payload != null && payload.length != 0) {
                    Hashtable<String, String> dataHt = new Hashtable<>();

                    byte[] serialNumber = new byte[10];
                    byte[] batteryLevel = new byte[10];
                    byte[] contactlessAvailability = new byte[10];
                    byte[] osVersion = new byte[12];

                    System.arraycopy(payload, 0, serialNumber, 0, serialNumber.length);
                    System.arraycopy(payload, 10, batteryLevel, 0, batteryLevel.length);
                    System.arraycopy(payload, 20, contactlessAvailability, 0, contactlessAvailability.length);
                    System.arraycopy(payload, 30, osVersion, 0, osVersion.length);
                    String panKsn = HexUtil.toHexString(serialNumber);
                    String trackKsn = HexUtil.toHexString(batteryLevel);
                    String emvKsn = HexUtil.toHexString(contactlessAvailability);

                    if (panKsn.startsWith("888888")
                            && (trackKsn.startsWith("8001") || trackKsn.startsWith("8002")
                            || trackKsn.startsWith("8003") || trackKsn.startsWith("8004")
                            || trackKsn.startsWith("8005") || trackKsn.startsWith("8006")
                            || trackKsn.startsWith("8007") || trackKsn.startsWith("8008"))) {
                        panKsn = trackKsn.substring(0, 4) + "01"
                                + panKsn.substring(6);
                    }

                    String csn = "";

                    // A 10-byte CSN at bytes 42–51 is read when present. A length byte at 52
                    // followed by that many bytes replaces it when the payload is long enough; a
                    // length of 8 makes the CSN bytes 53–60 and needs at least 61 bytes.
                    if (payload.length >= 52) {
                        byte[] uidBA = new byte[10];
                        System.arraycopy(payload, 42, uidBA, 0, uidBA.length);
                        csn = HexUtil.toHexString(uidBA);
                    }

                    if (payload.length >= 53) {
                        int csnLength = (int) payload[52];
                        if (payload.length >= 53 + csnLength) {
                            byte[] csnBA = new byte[csnLength];
                            System.arraycopy(payload, 53, csnBA, 0,
                                    csnBA.length);
                            csn = HexUtil.toHexString(csnBA);
                        }
                    }

                    dataHt.put("pinKsn", panKsn);
                    dataHt.put("trackKsn", trackKsn);
                    dataHt.put("emvKsn", emvKsn);
                    dataHt.put("uid", HexUtil.toHexString(osVersion));
                    dataHt.put("csn", csn);

                    sendAck(command);
                    device.mainHandler.post(new ResultObjectCallbackTask(dataHt, 3));
                } else {
                    sendAck(command);
                    device.mainHandler.post(new ResultObjectCallbackTask(null, 3));
                }
            } else if (command_id == 77) {
                // Warning text in numbered parts, passed on as hex without a CRC check, like the
                // two error branches and the warning branch that follow.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.sendWarning(msg);
                }
            } else if (command_id == -107) {
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.sendError(msg);
                }
            } else if (command_id == -105) {
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.sendError(msg);
                }
            } else if (command_id == -109) {
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.sendWarning(msg);
                }
            } else if (command_id == 97) {
                // The joined hex is parsed as TLV, and FF8242 records, including those nested in
                // FF8241, become CapkRecord objects; the list is posted under code 0.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    List<TlvNode> tlvNode = TlvParser.parse(msg);
                    ArrayList decodedData = parseCardInfoList(tlvNode);
                    device.mainHandler.post(new CapkListTask(0, decodedData));
                }

            } else if (command_id == 101) {
                // Same parsing as the branch above, but only the first record, or null when there
                // is none, is posted in a WorkerTask with code 9.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    List<TlvNode> tlvNode = TlvParser.parse(msg);
                    ArrayList decodedData = parseCardInfoList(tlvNode);
                    if (decodedData.size() > 0) {
                        device.mainHandler.post(new WorkerTask(9, (CapkRecord) decodedData.get(0)));
                    } else {
                        device.mainHandler.post(new WorkerTask(9, (CapkRecord) null));
                    }
                }
            } else if (command_id == 103) {
                // Looks up tag DF824A in the payload's TLV data and passes its value on, or empty
                // text when the payload is empty or the value is null.
                byte[] payload = command.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(command);
                    device.sendInfo("");
                } else {
                    TlvNode tlvNode = TlvParser.findTag("DF824A", TlvParser.parse(HexUtil.toHexString(command.getPayload())));
                    String exponent = tlvNode.value;
                    if (exponent == null) {
                        sendAck(command);
                        device.sendInfo("");
                    } else {
                        sendAck(command);
                        device.sendInfo(exponent);
                    }
                }
            } else if (command_id == 105) {
                // Acknowledged first; a first byte of 0x00 reports true under result code 4, and
                // any other value false.
                sendAck(command);
                if (command.getPayload()[0] == 0x00) {
                    device.mainHandler.post(new ResultDeviceCallbackTask(4, true));
                } else {
                    device.mainHandler.post(new ResultDeviceCallbackTask(4, false));
                }
            } else if (command_id == 107) {
                // Parses the joined TLV hex into a table that maps each FF8240 record's DF24 value
                // to its 9F06 value, posted under code 8.
                String msg = readMultiPartString(command);
                if (msg != null) {
                    ArrayList<TlvNode> tlvNode = TlvParser.parse(msg);
                    Hashtable<String, String> decodedData = parseTagPairs(tlvNode);
                    device.mainHandler.post(new ResultObjectCallbackTask(decodedData, 8));
                }
            } else if (command_id == 109) {
                String msg = readMultiPartString(command);
                if (msg != null) {
                    device.mainHandler.post(new StringCallbackTask(msg, 1));
                }
            } else if (command_id == 78) {
                // No acknowledgement: if audio settings are enabled they are switched off,
                // otherwise NotifyTask 20 is posted.
                if (AudioSettings.enabled) {
                    AudioSettings.setEnabled(false);
                } else {
                    device.mainHandler.post(new NotifyTask(20));
                }
            } else {
                // Any command id not matched above is handed, with its payload, to an ActionTask
                // with code 22 on a new thread, without an acknowledgement here.
                byte[] payload = command.getPayload();
                Thread t = new Thread(new ActionTask(this, 22, payload));
                t.start();
            }
        } catch (Exception exception) {
            // After printing the stack trace, the packet is answered with
            // device.sendByte(command_id); a branch that fails after calling sendAck has then sent
            // both.
            exception.printStackTrace();
            device.sendByte(command_id);
        }
    }

    /**
     * Collects pairs from top-level FF8240 nodes: the DF24 value becomes the key and the 9F06
     * value the value. A missing tag leaves empty text. A tag repeated inside one node keeps its
     * last value, and two nodes with the same DF24 value keep the later one. Nested containers are
     * not searched.
     */
    public static Hashtable<String, String> parseTagPairs(ArrayList<TlvNode> tlvNodes) {
        Hashtable<String, String> tagList = new Hashtable<String, String>();
        for (int i = 0; i < tlvNodes.size(); i++) {
            TlvNode tlvNode = tlvNodes.get(i);
            if (tlvNode.tag.equalsIgnoreCase("FF8240")) {
                List<TlvNode> tlvNodes2 = tlvNode.children;
                String valueCi = "";
                String valueQR = "";
                for (int j = 0; j < tlvNodes2.size(); j++) {
                    TlvNode tlvNodeInner = tlvNodes2.get(j);
                    if (tlvNodeInner.tag.equalsIgnoreCase("DF24")) {
                        valueCi = tlvNodeInner.value;
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("9F06")) {
                        valueQR = tlvNodeInner.value;
                    }
                }
                tagList.put(valueCi, valueQR);

            }
        }
        return tagList;
    }

    /**
     * Builds CapkRecord objects from FF8242 nodes and descends recursively into FF8241 nodes, so
     * records inside a container are added where the container stood, in document order. Unknown
     * child tags are ignored, and unset record fields keep CapkRecord's defaults.
     */
    public static ArrayList parseCardInfoList(List<TlvNode> tlvNodes) {
        ArrayList cardInfoList = new ArrayList();
        for (int i = 0; i < tlvNodes.size(); i++) {
            TlvNode tlvNode = tlvNodes.get(i);
            if (tlvNode.tag.equalsIgnoreCase("FF8242")) {
                List<TlvNode> tlvNodes2 = tlvNode.children;
                CapkRecord qrCapkF = new CapkRecord();
                for (int j = 0; j < tlvNodes2.size(); j++) {
                    TlvNode tlvNodeInner = tlvNodes2.get(j);
                    if (tlvNodeInner.tag.equalsIgnoreCase("DF824A")) {
                        qrCapkF.keyId = tlvNodeInner.value;
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("DF824B")) {
                        qrCapkF.applicationId = tlvNodeInner.value;
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("DF824D")) {
                        // only the first 6 characters are kept
                        qrCapkF.checksum = tlvNodeInner.value;
                        // Example: "A1B2C3D4" becomes "A1B2C3"; a value of six or fewer characters
                        // is kept whole.
                        if (qrCapkF.checksum.length() > 6) {
                            qrCapkF.checksum = qrCapkF.checksum.substring(0, 6);
                        }
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("DF824E")) {
                        qrCapkF.expiryDate = tlvNodeInner.value;
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("DF824F")) {
                        qrCapkF.revocationChecksum = tlvNodeInner.value;
                    }else if (tlvNodeInner.tag.equalsIgnoreCase("DF8250")) {
                        qrCapkF.revocationExpiryDate = tlvNodeInner.value;
                    } else if (tlvNodeInner.tag.equalsIgnoreCase("9F22")) {
                        // only the last 2 characters are kept
                        qrCapkF.index = tlvNodeInner.value;
                        // Example: "0A09" becomes "09"; a value of two characters or fewer is kept
                        // whole.
                        if (qrCapkF.index.length() > 2) {
                            qrCapkF.index = qrCapkF.index.substring(qrCapkF.index.length() - 2, qrCapkF.index.length());
                        }
                    }
                }
                // A record is added even when none of its child tags were recognised.
                cardInfoList.add(qrCapkF);
            } else if (tlvNode.tag.equalsIgnoreCase("FF8241")) {
                cardInfoList.addAll(parseCardInfoList(tlvNode.children));
            }
        }
        return cardInfoList;
    }

    /**
     * Card track data decoded from a payload whose first byte selects the layout: 0x16, 0x54,
     * 0x36, 0x46, 0x55, 0x60, 0x61 or 0x64. Each layout fills a different subset of the string
     * fields and leaves the rest as empty text. An unknown first byte leaves every field empty.
     * Binary fields are turned into hex text, while names and some tracks are read as characters.
     */
    public class TrackData {

        public String formatId = "";
        public String maskedPan = "";
        public String pan = "";
        public String expiryDate = "";
        public String cardholderName = "";
        public String ksn = "";
        public String serviceCode = "";
        public String track1Length = "";
        public String track2Length = "";
        public String track3Length = "";

        public String encTracks = "";
        public String encTrack1 = "";
        public String encTrack2 = "";
        public String encTrack3 = "";
        public String partialTrack = "";

        public String finalMessage = "";
        public String randomNumber = "";

        public String encWorkingKey = "";

        /**
         * Reads fields at fixed or flag-driven offsets into trackDataData. The array must be long
         * enough for the chosen layout; a shorter one makes System.arraycopy throw, and the
         * exception propagates to handlePacket's catch block.
         */
        public TrackData(byte[] trackDataData) {
            byte formatIdByte = trackDataData[0];
            byte[] tempB, tempB2;
            int pl1;
            String pl1_2, pl2;
            // Fixed layout: byte 1 is the PAN length, 2–3 and 4–5 the first and last PAN digits,
            // and 6–7 the expiry. Bytes 8–33 hold a partial track read as text, 34–43 the KSN and
            // 44–107 the encrypted tracks, so at least 108 bytes are needed. Unlike the other
            // layouts, the format id is written in decimal here, so 0x16 becomes "22".
            if (formatIdByte == 0x16) {
                this.formatId = "" + (trackDataData[0] & 0xFF);

                pl1 = trackDataData[1] & 0xFF;

                tempB = new byte[2];
                System.arraycopy(trackDataData, 2, tempB, 0, tempB.length);
                pl1_2 = HexUtil.toHexString(tempB);

                tempB2 = new byte[2];
                System.arraycopy(trackDataData, 2 + tempB.length, tempB2, 0,
                        tempB2.length);
                pl2 = HexUtil.toHexString(tempB2);

                // The masked PAN is padded with X so that its length equals the PAN length byte.
                // Each two-byte part gives 4 hex characters, so a length of 16 gives 4 digits, 8 X
                // and 4 digits. A length of 8 or less adds no X.
                this.maskedPan = pl1_2;
                for (int i = 0; i < pl1 - pl1_2.length() - pl2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pl2;

                tempB = new byte[2];
                System.arraycopy(trackDataData, 6, tempB, 0, tempB.length);
                this.expiryDate = HexUtil.toHexString(tempB);

                tempB = new byte[26];
                System.arraycopy(trackDataData, 8, tempB, 0, tempB.length);
                this.partialTrack = new String(tempB);

                // The cardholder name is the partial track up to the first '^', or all 26
                // characters when there is none.
                String tempCardholderName = new String(partialTrack);
                int tempIndex = tempCardholderName.indexOf("^");
                if (tempIndex > -1) {
                    this.cardholderName = tempCardholderName.substring(0,
                            tempIndex);
                } else {
                    this.cardholderName = tempCardholderName;
                }

                tempB = new byte[10];
                System.arraycopy(trackDataData, 34, tempB, 0, tempB.length);
                this.ksn = HexUtil.toHexString(tempB);

                tempB = new byte[64];
                System.arraycopy(trackDataData, 44, tempB, 0, tempB.length);
                this.encTracks = HexUtil.toHexString(tempB);
            } else if (formatIdByte == 0x54) {
                this.formatId = HexUtil.byteToHex(formatIdByte);

                byte trackDataInfo = trackDataData[2];
                int index = 3;
                if ((trackDataInfo & 0x80) != 0) {
                    pl1 = trackDataData[index++] & 0xFF;

                    tempB = new byte[3];
                    System.arraycopy(trackDataData, index, tempB, 0,
                            tempB.length);
                    pl1_2 = HexUtil.toHexString(tempB);
                    index += tempB.length;

                    tempB2 = new byte[2];
                    System.arraycopy(trackDataData, index, tempB2, 0,
                            tempB2.length);
                    pl2 = HexUtil.toHexString(tempB2);
                    index += tempB2.length;

                    this.maskedPan = pl1_2;
                    // With 6 first-part and 4 last-part characters, a PAN length of 16 gives 6
                    // digits, 6 X and 4 digits.
                    for (int i = 0; i < pl1 - pl1_2.length() - pl2.length(); i++) {
                        this.maskedPan += "X";
                    }
                    this.maskedPan += pl2;
                }

                if ((trackDataInfo & 0x40) != 0) {
                    tempB = new byte[2];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.expiryDate = HexUtil.toHexString(tempB);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x20) != 0) {
                    tempB = new byte[26];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.cardholderName = new String(tempB);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x10) != 0) {
                    tempB = new byte[10];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.ksn = HexUtil.toHexString(tempB);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x08) != 0) {
                    tempB = new byte[2];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    // Two bytes give four hex characters and the first is dropped, leaving three;
                    // for example 0x02 0x01 gives "201".
                    this.serviceCode = HexUtil.toHexString(tempB).substring(1);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x04) != 0) {
                    tempB = new byte[64];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.encTrack1 = HexUtil.toHexString(tempB);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x02) != 0) {
                    tempB = new byte[24];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.encTrack2 = HexUtil.toHexString(tempB);
                    index += tempB.length;
                }

                if ((trackDataInfo & 0x01) != 0) {
                    tempB = new byte[56];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.encTrack3 = HexUtil.toHexString(tempB);
                }

            } else if (formatIdByte == 0x36) {
                // Fixed layout: byte 1 is the PAN length, 2–4 and 5–6 the PAN ends, 7–8 the
                // expiry, 9–34 the name, 35–44 the KSN, and 45 and 46 the track 1 and 2 lengths.
                // Bytes 47–166 hold the encrypted tracks, so 167 bytes are needed.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                int index = 1;
                pl1 = trackDataData[index++] & 0xFF;

                tempB = new byte[3];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                pl1_2 = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB2 = new byte[2];
                System.arraycopy(trackDataData, index, tempB2, 0, tempB2.length);
                pl2 = HexUtil.toHexString(tempB2);
                index += tempB2.length;

                this.maskedPan = pl1_2;
                for (int i = 0; i < pl1 - pl1_2.length() - pl2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pl2;

                tempB = new byte[2];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.expiryDate = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[26];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.cardholderName = new String(tempB);
                index += tempB.length;

                tempB = new byte[10];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.ksn = HexUtil.toHexString(tempB);
                index += tempB.length;

                // a length byte of 0xFF means no data
                int track1Bytes = trackDataData[index] & 0xFF;
                if (track1Bytes == 0xFF)
                    track1Bytes = 0;
                index += 1;
                int track2Bytes = trackDataData[index] & 0xFF;
                if (track2Bytes == 0xFF)
                    track2Bytes = 0;
                index += 1;

                // Lengths are stored as decimal text, so 0x25 becomes "37" and 0xFF becomes "0".
                this.track1Length = "" + track1Bytes;
                this.track2Length = "" + track2Bytes;

                tempB = new byte[120];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encTracks = HexUtil.toHexString(tempB);

            } else if (formatIdByte == 0x46) {
                // Fixed layout: byte 1 is the PAN digit count, 2–11 the PAN, 12–13 the expiry,
                // 14–23 the KSN, and 24 and 25 the track 2 and 3 lengths. Bytes 26–65 hold track 2
                // and 66–173 track 3, both read as characters, then 174–181 a random number, then
                // an optional service code at 182–183.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                int index = 1;
                pl1 = trackDataData[index] & 0xFF;
                index += 1;

                tempB = new byte[10];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                // The 20 hex characters are cut to the digit count, so a count of 16 keeps the
                // first 16 and drops the other 4.
                this.pan = HexUtil.toHexString(tempB).substring(0, pl1);
                index += tempB.length;

                tempB = new byte[2];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.expiryDate = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[10];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.ksn = HexUtil.toHexString(tempB);
                index += tempB.length;

                int encTrack2ByteLength = trackDataData[index++] & 0xFF;
                int encTrack3ByteLength = trackDataData[index++] & 0xFF;
                this.track2Length = "" + encTrack2ByteLength;
                this.track3Length = "" + encTrack3ByteLength;

                tempB = new byte[40];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                // Track 2 keeps (((len+1)/2)+1)*2 of its 40 characters in integer arithmetic. A
                // length of 37 gives 19, then 20, so 40 characters; a length of 20 keeps 22.
                this.encTrack2 = new String(tempB).substring(0, (((encTrack2ByteLength + 1) / 2) + 1) * 2);
                index += tempB.length;

                tempB = new byte[108];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                // Track 3 keeps (((len+1)/2)+2)*2 of its 108 characters; a length of 100 gives 50,
                // then 52, so 104 characters.
                this.encTrack3 = new String(tempB).substring(0, (((encTrack3ByteLength + 1) / 2) + 2) * 2);
                index += tempB.length;

                tempB = new byte[8];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.randomNumber = HexUtil.toHexString(tempB);
                index += tempB.length;
                // The service code is read only when bytes remain after the random number, and its
                // first three hex characters are kept.
                if (trackDataData.length > index) {

                    tempB = new byte[2];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.serviceCode = HexUtil.toHexString(tempB).substring(0, 3);
                }
            } else if (formatIdByte == 0x55) {
                // Fixed layout: byte 1 is the PAN digit count, 2–11 the PAN, 12–13 the expiry,
                // 14–29 the encrypted working key, and 30–45 a 16-byte KSN. Bytes 46 and 47 are
                // the track 2 and 3 lengths, 48–87 track 2 and 88–191 track 3 as hex. Bytes
                // 192–193 give the service code when the payload has at least 194 bytes.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                int index = 1;
                pl1 = trackDataData[index++] & 0xFF;

                tempB = new byte[10];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.pan = HexUtil.toHexString(tempB).substring(0, pl1);
                index += tempB.length;

                tempB = new byte[2];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.expiryDate = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[16];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encWorkingKey = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[16];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.ksn = HexUtil.toHexString(tempB);
                index += tempB.length;

                int encTrack2ByteLength = trackDataData[index++] & 0xFF;
                int encTrack3ByteLength = trackDataData[index++] & 0xFF;
                this.track2Length = "" + encTrack2ByteLength;
                this.track3Length = "" + encTrack3ByteLength;

                tempB = new byte[40];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encTrack2 = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[104];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encTrack3 = HexUtil.toHexString(tempB);

                // The offset is set to 192 directly; index also reaches 192 here after track 3,
                // since 88 + 104 = 192.
                if (trackDataData.length >= 194) {
                    index = 192;
                    tempB = new byte[2];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.serviceCode = HexUtil.toHexString(tempB).substring(0, 3);
                }
            } else if (formatIdByte == 0x60) {
                // Encrypted layout: bytes 5–6 form a big-endian field mask. Bytes from 7 up to but
                // not including the last are passed with a 24-byte key to CryptoUtil.computeMac.
                // The returned bytes end in a CRC byte checked with Checksum2.calculateCrc. On a
                // match, the fields the mask selects are read in bit order from the start of those
                // bytes.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                byte cardInfo = trackDataData[1];
                int dataInfo = (trackDataData[5] & 0xFF) << 8 | (trackDataData[6] & 0xff);

                // For a 100-byte payload, 100 - 7 - 1 gives 92 bytes, taken from byte 7 to byte
                // 98.
                byte[] encData = new byte[trackDataData.length - 7 - 1];
                System.arraycopy(trackDataData, 7, encData, 0, encData.length);

                // Each group of four key bytes is the XOR of two static four-byte arrays held in
                // other classes, so the key depends on all twelve arrays and changes if any of
                // them changes.
                byte[] aesKey = new byte[24];
                aesKey[0] = (byte) (DeviceCommand.partA[0] ^ SwipeDeviceController.magicBytes[0]);
                aesKey[1] = (byte) (DeviceCommand.partA[1] ^ SwipeDeviceController.magicBytes[1]);
                aesKey[2] = (byte) (DeviceCommand.partA[2] ^ SwipeDeviceController.magicBytes[2]);
                aesKey[3] = (byte) (DeviceCommand.partA[3] ^ SwipeDeviceController.magicBytes[3]);
                aesKey[4] = (byte) (CipherProvider.partB[0] ^ AudioCommandSender.MAGIC_BYTES[0]);
                aesKey[5] = (byte) (CipherProvider.partB[1] ^ AudioCommandSender.MAGIC_BYTES[1]);
                aesKey[6] = (byte) (CipherProvider.partB[2] ^ AudioCommandSender.MAGIC_BYTES[2]);
                aesKey[7] = (byte) (CipherProvider.partB[3] ^ AudioCommandSender.MAGIC_BYTES[3]);
                aesKey[8] = (byte) (Checksum2.partC[0] ^ AudioReceiver.MAGIC_BYTES[0]);
                aesKey[9] = (byte) (Checksum2.partC[1] ^ AudioReceiver.MAGIC_BYTES[1]);
                aesKey[10] = (byte) (Checksum2.partC[2] ^ AudioReceiver.MAGIC_BYTES[2]);
                aesKey[11] = (byte) (Checksum2.partC[3] ^ AudioReceiver.MAGIC_BYTES[3]);
                aesKey[12] = (byte) (SignalDecoder.signature[0] ^ DebugLog.KEY[0]);
                aesKey[13] = (byte) (SignalDecoder.signature[1] ^ DebugLog.KEY[1]);
                aesKey[14] = (byte) (SignalDecoder.signature[2] ^ DebugLog.KEY[2]);
                aesKey[15] = (byte) (SignalDecoder.signature[3] ^ DebugLog.KEY[3]);
                aesKey[16] = (byte) (DecodeBuffer.partD[0] ^ Packet.KEY_B[0]);
                aesKey[17] = (byte) (DecodeBuffer.partD[1] ^ Packet.KEY_B[1]);
                aesKey[18] = (byte) (DecodeBuffer.partD[2] ^ Packet.KEY_B[2]);
                aesKey[19] = (byte) (DecodeBuffer.partD[3] ^ Packet.KEY_B[3]);
                aesKey[20] = (byte) (ResponseHandler.KEY_PREFIX[0] ^ CryptoCommand.HEADER_KEY[0]);
                aesKey[21] = (byte) (ResponseHandler.KEY_PREFIX[1] ^ CryptoCommand.HEADER_KEY[1]);
                aesKey[22] = (byte) (ResponseHandler.KEY_PREFIX[2] ^ CryptoCommand.HEADER_KEY[2]);
                aesKey[23] = (byte) (ResponseHandler.KEY_PREFIX[3] ^ CryptoCommand.HEADER_KEY[3]);

                // The CRC covers every returned byte but the last. A mismatch reports COMM_ERROR
                // with code 7005 and leaves every field but formatId as empty text.
                byte[] deData = CryptoUtil.computeMac(encData, aesKey);
                byte[] data2 = new byte[deData.length - 1];
                System.arraycopy(deData, 0, data2, 0, data2.length);
                if (Checksum2.calculateCrc(data2) != deData[deData.length - 1]) {
                    device.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7005)");
                } else {
                    int trackFormat = 0;

                    int index = 0;
                    // Mask bit 0x8000 adds two bytes whose top three bits give the track format; a
                    // first byte of 0x40 gives 2, which widens track 2 below from 40 to 48 bytes.
                    if ((dataInfo & 0x8000) != 0) {
                        trackFormat = (((deData[index] & 0xFF) << 8) | (deData[index + 1] & 0xFF)) >>> 13 & 0x07;
                        index += 2;
                    }

                    // Mask 0x4000 adds a PAN length byte, 3 first-part bytes and 2 last-part
                    // bytes, 6 bytes in all. When the first part's hex ends in "ff", it is cut to
                    // four characters, so the X padding grows by two. Example: length 16 with
                    // first-part hex "1234ff" and last "5678" gives "1234XXXXXXXX5678".
                    if ((dataInfo & 0x4000) != 0) {
                        pl1 = deData[index] & 0xFF;

                        tempB = new byte[3];
                        System.arraycopy(deData, index + 1, tempB, 0, tempB.length);
                        pl1_2 = HexUtil.toHexString(tempB);
                        if (pl1_2.endsWith("ff")) {
                            pl1_2 = pl1_2.substring(0, 4);
                        }

                        tempB2 = new byte[2];
                        System.arraycopy(deData, index + 4, tempB2, 0, tempB2.length);
                        pl2 = HexUtil.toHexString(tempB2);

                        this.maskedPan = pl1_2;
                        for (int i = 0; i < pl1 - pl1_2.length() - pl2.length(); i++) {
                            this.maskedPan += "X";
                        }
                        this.maskedPan += pl2;
                        index += 6;
                    }

                    // Masks 0x2000, 0x1000 and 0x0800 add the expiry (2 bytes), the name as 26
                    // characters, and the service code (2 bytes, first three hex characters kept),
                    // each after the previous field.
                    if ((dataInfo & 0x2000) != 0) {
                        tempB = new byte[2];
                        System.arraycopy(deData, index, tempB, 0, tempB.length);
                        this.expiryDate = HexUtil.toHexString(tempB);
                        index += tempB.length;
                    }

                    if ((dataInfo & 0x1000) != 0) {
                        tempB = new byte[26];
                        System.arraycopy(deData, index, tempB, 0, tempB.length);
                        this.cardholderName = new String(tempB);
                        index += tempB.length;
                    }

                    if ((dataInfo & 0x0800) != 0) {
                        tempB = new byte[2];
                        System.arraycopy(deData, index, tempB, 0, tempB.length);
                        this.serviceCode = HexUtil.toHexString(tempB).substring(0, 3);
                        index += tempB.length;
                    }

                    // Mask 0x0400 adds a length byte counting hex digits, then ceil(length/2)
                    // bytes whose hex is cut to that many digits. Example: 19 reads 10 bytes,
                    // keeps 19 characters and advances index by 11.
                    if ((dataInfo & 0x0400) != 0) {
                        pl1 = deData[index] & 0xFF;
                        int ksnByteLength = (int) (Math.ceil(pl1 / 2.0));
                        tempB = new byte[ksnByteLength];
                        System.arraycopy(deData, index + 1, tempB, 0, tempB.length);
                        this.ksn = HexUtil.toHexString(tempB).substring(0, pl1);
                        index += tempB.length;
                        index += 1;
                    }

                    // Masks 0x0200, 0x0100 and 0x0080 each add a length byte and a fixed block: 80
                    // bytes for track 1, 40 for track 2 (48 when the track format is 2) and 112
                    // for track 3. The length is stored as decimal text, and an absent track gets
                    // "0".
                    if ((dataInfo & 0x0200) != 0) {
                        this.track1Length = "" + (deData[index] & 0xff);
                        tempB = new byte[80];
                        System.arraycopy(deData, index + 1, tempB, 0, tempB.length);
                        this.encTrack1 = HexUtil.toHexString(tempB);
                        index += tempB.length;
                        index += 1;
                    } else {
                        this.track1Length = "0";
                    }

                    if ((dataInfo & 0x0100) != 0) {
                        this.track2Length = "" + (deData[index] & 0xff);
                        int len = 40;
                        if (trackFormat == 2) {
                            len = 48;
                        }
                        tempB = new byte[len];
                        System.arraycopy(deData, index + 1, tempB, 0, tempB.length);
                        this.encTrack2 = HexUtil.toHexString(tempB);
                        index += tempB.length;
                        index += 1;
                    } else {
                        this.track2Length = "0";
                    }

                    if ((dataInfo & 0x0080) != 0) {
                        this.track3Length = "" + (deData[index] & 0xff);
                        tempB = new byte[112];
                        System.arraycopy(deData, index + 1, tempB, 0, tempB.length);
                        this.encTrack3 = HexUtil.toHexString(tempB);
                        index += tempB.length;
                        index += 1;
                    } else {
                        this.track3Length = "0";
                    }

                    // Mask 0x0040 adds a PAN digit count and 10 PAN bytes, cut to that count; it
                    // is the last field read, so index is not advanced after it.
                    if ((dataInfo & 0x0040) != 0) {
                        pl1 = deData[index] & 0xFF;
                        tempB = new byte[10];
                        index++;
                        System.arraycopy(deData, index, tempB, 0, tempB.length);
                        this.pan = HexUtil.toHexString(tempB).substring(0, pl1);
                    }

                }
            } else if (formatIdByte == 0x61) {
                // TLV layout: byte 1 gives the number of TLV bytes that follow. They are parsed
                // into a table, from which maskedPAN is decoded from hex into characters, while
                // finalMessage and serviceCode are taken as they stand.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                int index = 1;
                pl1 = trackDataData[index++] & 0xFF;

                tempB = new byte[pl1];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);

                String trackDataDataHex = HexUtil.toHexString(tempB);
                Object lock = SwipeDeviceController.lock;
                Hashtable<String, String> tempH = TlvParser.parseToHashtable(trackDataDataHex);

                this.maskedPan = new String(HexUtil.hexToBytes(tempH.get("maskedPAN")));
                this.finalMessage = tempH.get("finalMessage");
                this.serviceCode = tempH.get("serviceCode");
            } else if (formatIdByte == 0x64) {
                // Fixed layout: byte 1 is the PAN length, 2–4 and 5–6 the PAN ends, 7–8 the
                // expiry, 9–16 a random number, 17–32 the KSN, 33 and 34 the track 2 and 3
                // lengths, 35–58 track 2 and 59–114 track 3. At least 117 bytes add the service
                // code at 115–116. At least 127 add the PAN at 117–126, cut to the same length
                // byte used for masking.
                this.formatId = HexUtil.byteToHex(formatIdByte);

                int index = 1;
                pl1 = trackDataData[index++] & 0xFF;

                tempB = new byte[3];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                pl1_2 = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB2 = new byte[2];
                System.arraycopy(trackDataData, index, tempB2, 0, tempB2.length);
                pl2 = HexUtil.toHexString(tempB2);
                index += tempB2.length;

                this.maskedPan = pl1_2;
                for (int i = 0; i < pl1 - pl1_2.length() - pl2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += pl2;

                tempB = new byte[2];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.expiryDate = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[8];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.randomNumber = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[16];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.ksn = HexUtil.toHexString(tempB);
                index += tempB.length;

                int encTrack2Length = trackDataData[index++] & 0xFF;
                int encTrack3Length = trackDataData[index++] & 0xFF;
                this.track2Length = "" + encTrack2Length;
                this.track3Length = "" + encTrack3Length;

                tempB = new byte[24];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encTrack2 = HexUtil.toHexString(tempB);
                index += tempB.length;

                tempB = new byte[56];
                System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                this.encTrack3 = HexUtil.toHexString(tempB);

                if (trackDataData.length >= 117) {
                    index = 115;
                    tempB = new byte[2];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.serviceCode = HexUtil.toHexString(tempB).substring(0, 3);
                }

                if (trackDataData.length >= 127) {
                    index = 117;
                    tempB = new byte[10];
                    System.arraycopy(trackDataData, index, tempB, 0, tempB.length);
                    this.pan = HexUtil.toHexString(tempB).substring(0, pl1);
                }

            }
        }

        /**
         * Returns the fields of the given track data as a Hashtable.
         *
         * @param trackDataValue TrackData object to be converted into Hashtable.
         */
        public static Hashtable<String, String> toHashtable(TrackData trackDataValue) {
            // Copies the 18 fields under keys mostly named after them, with formatId stored as
            // "formatID" and maskedPan as "maskedPAN", and adds a "mac" key holding empty text.
            String trackData = "";

            Hashtable<String, String> trackDataToHashTable = new Hashtable<String, String>();

            String formatID = trackDataValue.formatId;
            trackDataToHashTable.put("formatID", formatID);
            trackData += "formatID: " + formatID + "\n";

            String maskedPAN = trackDataValue.maskedPan;
            trackDataToHashTable.put("maskedPAN", maskedPAN);
            trackData += "maskedPAN: " + maskedPAN + "\n";

            String pan = trackDataValue.pan;
            trackDataToHashTable.put("pan", pan);
            trackData += "PAN: " + pan + "\n";

            String expiryDate = trackDataValue.expiryDate;
            trackDataToHashTable.put("expiryDate", expiryDate);
            trackData += "expiryDate: " + expiryDate + "\n";

            String cardHolderName = trackDataValue.cardholderName;
            trackDataToHashTable.put("cardholderName", cardHolderName);
            trackData += "cardHolderName: " + cardHolderName + "\n";

            String ksn = trackDataValue.ksn;
            trackDataToHashTable.put("ksn", ksn);
            trackData += "ksn: " + ksn + "\n";

            String serviceCode = trackDataValue.serviceCode;
            trackDataToHashTable.put("serviceCode", serviceCode);
            trackData += "serviceCode: " + serviceCode + "\n";

            String track1Length = trackDataValue.track1Length;
            trackDataToHashTable.put("track1Length", track1Length);
            trackData += "track1Length: " + track1Length + "\n";

            String track2Length = trackDataValue.track2Length;
            trackDataToHashTable.put("track2Length", track2Length);
            trackData += "track2Length: " + track2Length + "\n";

            String track3Length = trackDataValue.track3Length;
            trackDataToHashTable.put("track3Length", track3Length);
            trackData += "track3Length: " + track3Length + "\n";

            String encTracks = trackDataValue.encTracks;
            trackDataToHashTable.put("encTracks", encTracks);
            trackData += "encTracks: " + encTracks + "\n";

            String encTrack1 = trackDataValue.encTrack1;
            trackDataToHashTable.put("encTrack1", encTrack1);
            trackData += "encTrack1: " + encTrack1 + "\n";

            String encTrack2 = trackDataValue.encTrack2;
            trackDataToHashTable.put("encTrack2", encTrack2);
            trackData += "encTrack2: " + encTrack2 + "\n";

            String encTrack3 = trackDataValue.encTrack3;
            trackDataToHashTable.put("encTrack3", encTrack3);
            trackData += "encTrack3: " + encTrack3 + "\n";

            String partialTrack = trackDataValue.partialTrack;
            trackDataToHashTable.put("partialTrack", partialTrack);
            trackData += "partialTrack: " + partialTrack + "\n";

            String finalMessage = trackDataValue.finalMessage;
            trackDataToHashTable.put("finalMessage", finalMessage);

            String randomNumber = trackDataValue.randomNumber;
            trackDataToHashTable.put("randomNumber", randomNumber);

            String encWorkingKey = trackDataValue.encWorkingKey;
            trackDataToHashTable.put("encWorkingKey", encWorkingKey);

            String mac = "";
            trackDataToHashTable.put("mac", mac);

            return trackDataToHashTable;
        }

    }

    /**
     * Record parsed from the joined bytes of an FF61 message in the error and warning branches. It
     * holds a format byte, a length-prefixed final message, a run of length bytes with the fields
     * they size, and fixed-size tail fields.
     */
    public class EncryptedCardData {
        public final String formatId;
        public final String finalMessage;
        public final String encCardData;
        public final String encCardRandomNumber;
        public final String ksn;
        public final String encPan;
        public final String encPanRandomNumber;
        public final String panSequenceNumber;
        public final String expiryDate;
        public final String macData;
        public final String macRandomNumber;


        /**
         * data[0] is skipped; bytes 2–3 give the final message length, and the message starts at
         * byte 4. Bytes 7–8 give the card data length, and bytes 9 to 12 the lengths of the card
         * random number, PAN random number, KSN and encrypted PAN. From byte 13 the fields come in
         * a different order: card data, card random number, KSN, encrypted PAN, PAN random number.
         * Example: lengths 16, 8, 8, 10 and 8 put the KSN at 37 and the tail at 63.
         */
        public EncryptedCardData(byte[] data) {
            this.formatId = HexUtil.byteToHex(data[1]);

            int finalMessageLength = (data[2] & 0xFF) << 8 | (data[3] & 0xff);

            byte[] finalMessageByte = new byte[finalMessageLength];
            System.arraycopy(data, 4, finalMessageByte, 0, finalMessageByte.length);
            this.finalMessage = HexUtil.toHexString(finalMessageByte);

            // the field lengths are read from fixed offsets
            int encCardDataLength = (data[7] & 0xff) << 8 | (data[8] & 0xFF);
            // The tail is 3 bytes of PAN sequence number and 4 of expiry read as characters, then
            // 4 bytes each of MAC data and MAC random number as hex, so the example above needs 78
            // bytes.
            int encCardRandomNumberLength = data[9] & 0xFF;
            int encPanRandomNumberLength = data[10] & 0xFF;
            int ksnLength = data[11] & 0xFF;
            int encPanLength = data[12] & 0xFF;
            int index = 13;

            byte[] tempB;

            tempB = new byte[encCardDataLength];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.encCardData = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[encCardRandomNumberLength];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.encCardRandomNumber = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[ksnLength];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.ksn = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[encPanLength];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.encPan = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[encPanRandomNumberLength];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.encPanRandomNumber = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[3];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.panSequenceNumber = new String(tempB);
            index += tempB.length;

            tempB = new byte[4];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.expiryDate = new String(tempB);
            index += tempB.length;

            tempB = new byte[4];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.macData = HexUtil.toHexString(tempB);
            index += tempB.length;

            tempB = new byte[4];
            System.arraycopy(data, index, tempB, 0, tempB.length);
            this.macRandomNumber = HexUtil.toHexString(tempB);
        }

        /**
         * Copies all eleven fields into a table under keys named after them, with formatId stored
         * as "formatID".
         */
        public static Hashtable<String, String> toHashtable(EncryptedCardData dataValue) {
            Hashtable<String, String> dataToHashTable = new Hashtable<String, String>();

            String data = "";

            String formatId = dataValue.formatId;
            dataToHashTable.put("formatID", formatId);
            data += "formatID: " + formatId + "\r\n";

            String finalMessage = dataValue.finalMessage;
            dataToHashTable.put("finalMessage", finalMessage);
            data += "finalMessage: " + finalMessage + "\r\n";

            String encCardData = dataValue.encCardData;
            dataToHashTable.put("encCardData", encCardData);
            data += "encCardData: " + encCardData + "\r\n";

            String encCardRandomNumber = dataValue.encCardRandomNumber;
            dataToHashTable.put("encCardRandomNumber", encCardRandomNumber);
            data += "encCardRandomNumber: " + encCardRandomNumber + "\r\n";

            String ksn = dataValue.ksn;
            dataToHashTable.put("ksn", ksn);
            data += "ksn: " + ksn + "\r\n";

            String encPan = dataValue.encPan;
            dataToHashTable.put("encPan", encPan);
            data += "encPan: " + encPan + "\r\n";

            String encPanRandomNumber = dataValue.encPanRandomNumber;
            dataToHashTable.put("encPanRandomNumber", encPanRandomNumber);
            data += "encPanRandomNumber: " + encPanRandomNumber + "\r\n";

            String panSequenceNumber = dataValue.panSequenceNumber;
            dataToHashTable.put("panSequenceNumber", panSequenceNumber);
            data += "panSequenceNumber: " + panSequenceNumber + "\r\n";

            String expiryDate = dataValue.expiryDate;
            dataToHashTable.put("expiryDate", expiryDate);

            String macData = dataValue.macData;
            dataToHashTable.put("macData", macData);

            String macRandomNumber = dataValue.macRandomNumber;
            dataToHashTable.put("macRandomNumber", macRandomNumber);

            return dataToHashTable;
        }

    }

    /**
     * Number of parts accepted in the current multi-part message; the next part must carry the
     * number multiPartIndex + 1. The application-list branch and both readers share this counter.
     */
    public int multiPartIndex = 0;
    /**
     * Texts gathered by the application-list branch, replaced when its part 1 arrives; null until
     * then.
     */
    public ArrayList multiPartList;
    /**
     * Bytes of the parts accepted so far by readMultiPartString and readChecksummedString, cleared
     * when a part numbered 1 arrives.
     */
    public final ByteArrayOutputStream multiPartBuffer = new ByteArrayOutputStream();

    /**
     * Adds one numbered part to the shared buffer and returns the whole message as hex once the
     * last part is accepted, or null before that. Byte 0 is the part count and byte 1 the 1-based
     * part number. Example: with a count of 2, part 02 01 AA BB returns null and part 02 02 CC
     * returns the hex of AA BB CC. A part numbered 1 restarts the buffer and drops any unfinished
     * message. An out-of-sequence part is answered with device.sendByte; each accepted part is
     * acknowledged.
     */
    public final String readMultiPartString(DeviceCommand command) {
        byte[] payload = command.payload;
        int messageCount = payload[0] & 0xFF;
        int messageSeq = payload[1] & 0xFF;

        if (messageSeq == 1) {
            this.multiPartBuffer.reset();
            this.multiPartIndex = 0;
        }

        if (this.multiPartIndex + 1 != messageSeq) {
            device.sendByte(command.commandId);
            return null;
        } else {
            this.multiPartBuffer.write(payload, 2, payload.length - 2);
            this.multiPartIndex++;
        }

        sendAck(command);

        // Completion is tested with this part's number, so a message whose count byte is 1
        // finishes on its only part.
        if (messageSeq == messageCount) {
            byte[] payloadAll = multiPartBuffer.toByteArray();
            return HexUtil.toHexString(payloadAll);
        }
        return null;

    }

    /**
     * Works like readMultiPartString but ignores the payload's last byte, which the caller has
     * already checked as a checksum. Only the bytes between the two-byte part header and that
     * checksum join the buffer, so a part 02 01 AA BB followed by its checksum adds just AA BB.
     */
    public final String readChecksummedString(DeviceCommand command) {
        byte[] payload = command.payload;
        byte[] data2 = new byte[payload.length - 1];
        System.arraycopy(payload, 0, data2, 0, data2.length);

        int messageCount = data2[0] & 0xFF;
        int messageSeq = data2[1] & 0xFF;

        if (messageSeq == 1) {
            this.multiPartBuffer.reset();
            this.multiPartIndex = 0;
        }

        if (this.multiPartIndex + 1 != messageSeq) {
            device.sendByte(command.commandId);
            return null;
        } else {
            this.multiPartBuffer.write(data2, 2, data2.length - 2);
            this.multiPartIndex++;
        }

        sendAck(command);

        if (messageSeq == messageCount) {
            byte[] payloadAll = multiPartBuffer.toByteArray();
            return HexUtil.toHexString(payloadAll);
        }
        return null;
    }

    /**
     * Acknowledges a packet by sending a CryptoCommand, built from the packet's id and a zero
     * byte, through device.commandSender. It first records the id and payload, so handlePacket can
     * recognise a repeat of this packet. When it is called for several packets in turn, only the
     * latest one counts as last.
     */
    public final void sendAck(DeviceCommand command) {
        lastCommand = command.commandId;
        lastPayload = command.payload;

        CryptoCommand crypteComm = new CryptoCommand(lastCommand, (byte) 0x00);
        device.commandSender.send(crypteComm);
    }

    // key fragment placeholder
    public static final byte[] KEY_PREFIX = new byte[]
            {0x00, 0x00, 0x00, 0x00};

}
