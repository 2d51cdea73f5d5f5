/*
 * Runs on the record thread. It reads 16-bit little-endian samples, feeds them one at a time to
 * the receiver's SignalDecoder and checks the length and checksum of each frame the decoder
 * completes. Valid 4-byte frames starting with 0xF1 become CryptoCommand objects; their subtype
 * selects the reaction: clearing or resending the command in commLink, reporting an error or
 * battery level, or posting a follow-up task. Other valid frames become DeviceCommand objects
 * passed to stateMonitor. Repeated failures lead to a comm error report, and the loop ends when
 * stopRecording clears the recording flag.
 */
package com.bbpos.bbdevice;

import java.util.Locale;
import java.util.Objects;

class RecordLoop implements Runnable {
    public final AudioReceiver receiver;

    public RecordLoop(AudioReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        byte[] buf = new byte[4096];
        int pos;
        receiver.skipSamples = 26460; // Skip the first 0.3 s of input

        while (true) {
            // Checked only between reads, so stopping takes effect after the current read returns.
            if (!receiver.recording) break;
            int count = receiver.recorder.read(buf, 0, 4096);

            // The count is in bytes: 26460 bytes are 13230 16-bit samples, which is 0.3 s at 44100
            // Hz. Each read subtracts its byte count, and the read that brings the count to zero
            // or below is discarded whole.
            if (receiver.skipSamples > 0) {
                receiver.skipSamples -= count;
                continue;
            }
            if (count <= 0) continue;

            if (receiver.capturing) {
                receiver.rawOutput.write(buf, 0, count);
            }

            // The bound pos < count - 1 keeps each byte pair whole; an odd trailing byte is not
            // decoded.
            for (pos = 0; pos < count - 1; pos += 2) {
                short sample = (short) (((buf[pos + 1] & 0xFF) << 8) | (buf[pos] & 0xFF));
                byte[] result;

                // decodeSample returns true when a frame is complete; its bytes are then copied
                // out of the decoder's buffer, and ready is cleared after copying.
                if (!receiver.decoder.decodeSample(sample)) {
                    result = null;
                } else {
                    DecodeBuffer decoded = receiver.decoder.timing;
                    int len = decoded.length;
                    result = new byte[len];
                    System.arraycopy(decoded.bytes, 0, result, 0, len);
                    decoded.ready = false;
                }

                if (result != null) {
                    AudioReceiver.FrameResult frameResult;

                    // Two layouts are accepted. One is a 4-byte frame starting with 0xF1, whose
                    // byte 3 is the checksum of bytes 0 to 2. The other is a 4-byte header whose
                    // bytes 2 and 3 give the payload length big-endian, followed by the payload
                    // and a checksum byte. On success, decoded bytes past the frame are trimmed.
                    if (result.length < 4) {
                        frameResult = AudioReceiver.FrameResult.LENGTH_INCORRECT;
                    } else if (result[0] == (byte) 0xF1) {
                        byte[] chunk = new byte[3];
                        System.arraycopy(result, 0, chunk, 0, 3);
                        if (Checksum2.checksum(chunk) != result[3]) {
                            frameResult = AudioReceiver.FrameResult.CRC_ERROR;
                        } else {
                            byte[] frame = new byte[4];
                            System.arraycopy(result, 0, frame, 0, 4);
                            result = frame;
                            frameResult = AudioReceiver.FrameResult.SUCCESS;
                        }
                    } else if (result.length < 5) {
                        frameResult = AudioReceiver.FrameResult.LENGTH_INCORRECT;
                    } else {
                        // For example, bytes 2 and 3 of 0x00 0x03 give payloadLen 3, so the frame
                        // is 8 bytes and byte 7 must equal the checksum of bytes 0 to 6.
                        int payloadLen = ((result[2] & 0xFF) << 8) | (result[3] & 0xFF);
                        if (result.length >= payloadLen + 5) {
                            byte[] chunk = new byte[payloadLen + 4];
                            System.arraycopy(result, 0, chunk, 0, payloadLen + 4);
                            if (Checksum2.checksum(chunk) != result[payloadLen + 4]) {
                                frameResult = AudioReceiver.FrameResult.CRC_ERROR;
                            } else {
                                byte[] frame = new byte[payloadLen + 5];
                                System.arraycopy(result, 0, frame, 0, payloadLen + 5);
                                result = frame;
                                frameResult = AudioReceiver.FrameResult.SUCCESS;
                            }
                        } else if (result[0] != (byte) 0x51 || (result[1] & 0x80) == 0) {
                            frameResult = AudioReceiver.FrameResult.LENGTH_INCORRECT;
                        } else if (result.length < payloadLen + 4) {
                            frameResult = AudioReceiver.FrameResult.LENGTH_INCORRECT;
                        } else {
                            byte[] chunk = new byte[payloadLen + 3];
                            System.arraycopy(result, 0, chunk, 0, payloadLen + 3);
                            if (Checksum2.checksum(chunk) != result[payloadLen + 3]) {
                                frameResult = AudioReceiver.FrameResult.LENGTH_INCORRECT;
                            } else {
                                byte[] frame = new byte[payloadLen + 4];
                                System.arraycopy(result, 0, frame, 0, payloadLen + 4);
                                result = frame;
                                frameResult = AudioReceiver.FrameResult.SUCCESS;
                            }
                        }
                    }

                    // The prefix test runs on the lowercase hex, so it matches only if toHex adds
                    // no prefix.
                    String hex = HexUtil.toHex(result);
                    if (frameResult != AudioReceiver.FrameResult.SUCCESS &&
                            (hex.toLowerCase(Locale.ENGLISH).startsWith("4b0000fe") ||
                                    hex.toLowerCase(Locale.ENGLISH).startsWith("0212"))) {
                        receiver.fatalSeen = true;
                    }

                    if (frameResult == AudioReceiver.FrameResult.SUCCESS) {
                        receiver.errorCount = 0;
                    } else {
                        if (!DeviceSettings.legacyMode) {
                            receiver.errorCount++;
                            // The failure is reported once, when the count reaches exactly 3;
                            // later failures stay silent until a successful frame resets the
                            // count.
                            if (receiver.errorCount == 3) {
                                receiver.listener.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "");
                            }
                        }
                    }

                    if (frameResult == AudioReceiver.FrameResult.SUCCESS) {
                        if (result[0] == (byte) 0xF1) {
                            SwipeDeviceController controller = receiver.listener;
                            // Byte 1 is the type and byte 2 the subtype. cardReadDone is cleared
                            // for every such frame and set again only by subtype -16.
                            CryptoCommand cryptoCmd = new CryptoCommand(result[1], result[2]);
                            controller.cardReadDone = false;
                            // While volumeChanged is set, valid frames are dropped, and continue
                            // moves on to the next sample.
                            if (controller.volumeChanged) continue;

                            // Legacy mode reacts only to subtype -12, by resending.
                            if (DeviceSettings.legacyMode) {
                                if (cryptoCmd.subtype == -12) {
                                    controller.commLink.retry();
                                }
                            } else {
                                byte sub = cryptoCmd.subtype;
                                if (sub == -16) {
                                    controller.cardReadDone = true;
                                } else if (sub == -14) {
                                    controller.commLink.retry();
                                } else if (sub == -15) {
                                    // The first -15 reply clears the pending command, stores three
                                    // zero bytes as the device response and wakes the waiter.
                                    // Later -15 replies report CMD_NOT_AVAILABLE only when byte 1
                                    // matches the pending command's type.
                                    if (controller.deviceResponse == null) {
                                        controller.commLink.onResponse(cryptoCmd);
                                        controller.deviceResponse = HexUtil.fromHex("000000");
                                        synchronized (controller.lock) {
                                            controller.lock.notify();
                                        }
                                    } else {
                                        Packet pending = controller.commLink.pendingCommand;
                                        byte pendingType = (pending != null) ? pending.type : (byte) -1;
                                        if (pendingType == result[1]) {
                                            controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                                            controller.commLink.onResponse(cryptoCmd);
                                        }
                                    }
                                } else if (sub == -13) {
                                    controller.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "Device no response (error code - 7012)");
                                    controller.commLink.onResponse(cryptoCmd);
                                } else if (sub == -12) {
                                    // no-op
                                } else if (sub == -10) {
                                    controller.notifyStatus(DeviceCommander.BatteryLevel.CRITICALLY_LOW);
                                    controller.commLink.onResponse(cryptoCmd);
                                } else {
                                    // Every other subtype, -11 included, clears a matching pending
                                    // command, and the type then picks a follow-up: 122 posts a
                                    // check-card task with SWIPE_OR_INSERT, 126 posts a true
                                    // result, and 104 sends the next chunk.
                                    if (sub == -11) {
                                        controller.notifyStatus(DeviceCommander.BatteryLevel.LOW);
                                    }
                                    controller.commLink.onResponse(cryptoCmd);
                                    byte cmdType = cryptoCmd.type;
                                    if (cmdType == 122) {
                                        DeviceCommander.CheckCardMode mode = DeviceCommander.CheckCardMode.SWIPE_OR_INSERT;
                                        Objects.toString(mode);
                                        controller.mainHandler.post(new TaskDispatcher(5, mode));
                                    } else if (cmdType == 126) {
                                        SwipeDeviceController.postBoolTask(1, true, controller.mainHandler);
                                    } else if (cmdType == 104) {
                                        controller.sendNextSecondaryChunk();
                                    }
                                }
                            }
                        } else {
                            try {
                                // The length again comes from bytes 2 and 3, and the payload
                                // starts after the 4-byte header; byte 0 becomes the type and byte
                                // 1 the subtype.
                                int plen = ((result[2] & 0xFF) << 8) | (result[3] & 0xFF);
                                byte[] payload = new byte[plen];
                                System.arraycopy(result, 4, payload, 0, plen);
                                SwipeDeviceController controller = receiver.listener;

                                DeviceCommand deviceCmd = new DeviceCommand(result[0], result[1], payload);
                                if (controller.volumeChanged) continue;

                                // Type 78 frames are dropped while a command is pending, unless
                                // that command's own type is -1.
                                if (deviceCmd.type == 78) {
                                    Packet pending = controller.commLink.pendingCommand;
                                    byte pt = -1;
                                    if (pending != null) {
                                        pt = pending.type;
                                    }
                                    if (pt != -1) continue;
                                }

                                // The pending command is kept only when this frame has the same
                                // type as stateMonitor's last command and a nonzero subtype;
                                // otherwise it is cleared before the frame is handed on.
                                if (controller.stateMonitor.lastCommandType != deviceCmd.type || deviceCmd.subtype == 0) {
                                    controller.commLink.cancelPending();
                                }
                                controller.stateMonitor.sendCommand(deviceCmd);
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }
        }
    }
}
