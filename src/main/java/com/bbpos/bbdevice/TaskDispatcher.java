/*
 * Runs one job on target, chosen by taskId, and casts target to the type that job needs. Tasks 0
 * to 2 are polling loops at audio thread priority: each reads the bytes its stream reports as
 * available, passes them to the task's connection, then overwrites them. When no data is waiting,
 * each loop sleeps briefly while a packetDelay counter runs down, then sleeps 10 ms at a time.
 * Task 3 decodes PCM audio into frames and also drives the connection's response timeouts. Task 4
 * handles a BLE disconnect, task 10 calls sendStatus after a delay, and the remaining tasks pass
 * one value object to a listener or a static callback.
 */
package com.bbpos.bbdevice;

import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.util.Hashtable;

public final class TaskDispatcher implements Runnable {

    /**
     * Cast in run to the type that taskId requires; if the pairing does not match, the cast throws
     * ClassCastException.
     */
    public final Object target;
    public final int taskId;

    public TaskDispatcher(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                InputStreamTask task = (InputStreamTask) target;
                InputStream input = task.input;
                // The priority applies to whichever thread calls run.
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                // stopped is checked only between iterations, so setting it ends the loop after
                // the current read or sleep finishes.
                while (!task.stopped) {
                    // An IOException from available or read skips the rest of the iteration,
                    // including the sleep, and polling resumes at once.
                    try {
                        int available = input.available();
                        if (available > 0) {
                            // The buffer is sized to the count available() reports, so one read
                            // takes what was queued at that moment.
                            byte[] buffer = new byte[available];
                            input.read(buffer);
                            // Data resets packetDelay to 100, so the next 100 empty polls sleep 1
                            // ms each before the loop drops to 10 ms sleeps, giving about 100 ms
                            // of fast polling after each burst.
                            task.packetDelay = 100;
                            task.connection.process(buffer);
                            // The received bytes are overwritten once the connection has processed
                            // them.
                            SecureBuffer.randomize(buffer);
                            // Only when the platform type matches and skipGc is false are
                            // finalization and garbage collection requested after each burst.
                            if (CharacterSet.platform == CharacterSet.PlatformType.Payfun
                                    && !CommandSession.skipGc) {
                                Runtime test = Runtime.getRuntime();
                                test.runFinalization();
                                test.gc();
                            }
                        } else {
                            try {
                                if (task.packetDelay > 0) {
                                    task.packetDelay--;
                                    Thread.sleep(1);
                                } else {
                                    Thread.sleep(10);
                                }
                            } catch (Exception ie) {
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }
                break;
            }

            case 1: {
                PipedStreamTask task = (PipedStreamTask) target;
                PipedInputStream pipedInput = task.pipedInput;
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                while (!task.stopped) {
                    try {
                        int available = pipedInput.available();
                        if (available > 0) {
                            byte[] buffer = new byte[available];
                            pipedInput.read(buffer);
                            // Same flow as case 0, but on a piped stream with a 40-poll window of
                            // 3 ms sleeps, about 120 ms of fast polling after each burst.
                            task.packetDelay = 40;
                            task.connection.process(buffer);
                            SecureBuffer.randomize(buffer);
                            if (CharacterSet.platform == CharacterSet.PlatformType.Payfun
                                    && !CommandSession.skipGc) {
                                Runtime test = Runtime.getRuntime();
                                test.runFinalization();
                                test.gc();
                            }
                        } else {
                            try {
                                if (task.packetDelay > 0) {
                                    task.packetDelay--;
                                    Thread.sleep(3);
                                } else {
                                    Thread.sleep(10);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }
                break;
            }

            case 2: {
                StreamReaderTask worker = (StreamReaderTask) target;
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                while (!worker.stopped) {
                    try {
                        int totalAvailable = worker.input.available();

                        // ReaderMode.NO is treated as idle; it decides whether the chunk is wiped
                        // and how long empty polls sleep.
                        final ReaderState.ReaderMode idle = ReaderState.ReaderMode.NO;
                        CommandSession connection = worker.connection;
                        if (totalAvailable > 0) {
                            // Each read is capped at 6000 bytes and given to the connection in
                            // slices of at most 200 bytes, e.g. 450 available bytes go through as
                            // 200, 200 and 50.
                            int toRead = Math.min(totalAvailable, 6000);
                            byte[] chunk = new byte[toRead];
                            worker.input.read(chunk);
                            worker.packetDelay = 120;

                            int offset = 0;
                            while (offset < toRead) {
                                int len = Math.min(200, toRead - offset);
                                byte[] part = new byte[len];
                                System.arraycopy(chunk, offset, part, 0, len);
                                connection.process(part);
                                offset += len;
                            }

                            // The chunk is overwritten only when the reader mode is NO after
                            // processing; in any other mode it stays as read.
                            if (connection.session.readerState.readerMode == idle) {
                                SecureBuffer.randomize(chunk);
                            }
                        } else {
                            try {
                                if (worker.packetDelay > 0) {
                                    worker.packetDelay--;
                                    // Outside the idle mode the fast-poll sleep is 1 ms instead of
                                    // 2 ms.
                                    if (connection.session.readerState.readerMode != idle) {
                                        Thread.sleep(1);
                                    } else {
                                        Thread.sleep(2);
                                    }
                                } else {
                                    Thread.sleep(10);
                                }
                            } catch (Exception ie) {
                            }
                        }

                        ReaderState rs = connection.session.readerState;
                        // A mode change is consumed here by clearing the flag, and it restarts the
                        // 120-poll fast window even when no data arrived.
                        if (rs.modeChanged) {
                            rs.modeChanged = false;
                            worker.packetDelay = 120;
                        }
                    } catch (IOException e) {
                        try {
                            // Unlike cases 0 and 1, a stream error waits 100 ms before polling
                            // again.
                            Thread.sleep(100);
                        } catch (Exception ie) {
                        }
                    }
                }
                break;
            }

            case 3: {
                AudioRecordTask worker = (AudioRecordTask) target;
                byte[] chunk = new byte[4096];
                // Audio read while warmupBytes is still positive is thrown away, and each read
                // lowers the count by its byte count; with full 4096-byte reads the first seven
                // reads are skipped (6 x 4096 = 24576 leaves 1884, and the seventh read ends the
                // warm-up).
                int warmupBytes = 26460;

                while (worker.recording) {
                    int bytesRead = worker.audioRecord.read(chunk, 0, chunk.length);

                    if (warmupBytes > 0) {
                        warmupBytes -= bytesRead;
                    } else {
                        int cursor = 0;
                        // A read that returns zero or a negative code is skipped, and continue
                        // goes back to checking recording.
                        if (bytesRead <= 0) continue;

                        // When hasData is set, the raw PCM bytes are also kept in pcmBuffer along
                        // with being decoded.
                        if (worker.hasData) {
                            worker.pcmBuffer.write(chunk, 0, bytesRead);
                        }

                        // Bytes are taken as 16-bit little-endian pairs, so 0x34 then 0x12 gives
                        // sample 0x1234; an odd final byte is not fed.
                        while (cursor < bytesRead - 1) {
                            short sample = (short) ((chunk[cursor] & 0xFF) | ((chunk[cursor + 1] & 0xFF) << 8));

                            // feedSample returns true when a frame is complete; the active
                            // timeout's data and timeout are then passed to dispatchResponse and
                            // activeTimeout is cleared, under the connection lock, before the
                            // frame is handled.
                            if (worker.decoder.feedSample(sample)) {
                                CommandSession connection = worker.connection;
                                synchronized (connection.lock) {
                                    try {
                                        ResponseTimeoutTask queued = connection.activeTimeout;
                                        if (queued != null) {
                                            connection.dispatchResponse(queued.data, queued.timeout, false);
                                            connection.activeTimeout = null;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                // The frame is the first savedIndex bytes of previousBuffer;
                                // clearing bufferSwapped and leadSeen prepares the decoder for the
                                // next frame, and the copy is overwritten after processing.
                                ToneBitDecoder decoder = worker.decoder.state;
                                byte[] frame = new byte[decoder.savedIndex];
                                System.arraycopy(decoder.previousBuffer, 0, frame, 0, frame.length);
                                decoder.bufferSwapped = false;
                                decoder.leadSeen = false;
                                worker.connection.process(frame);
                                SecureBuffer.randomize(frame);
                            }

                            // While leadSeen stays set, every sample pair builds a new active
                            // timeout from the queued one and schedules it, under the connection
                            // lock.
                            if (worker.decoder.state.leadSeen) {
                                CommandSession connection = worker.connection;
                                synchronized (connection.lock) {
                                    try {
                                        ResponseTimeoutTask queued = connection.queuedTimeout;
                                        if (queued != null) {
                                            connection.activeTimeout =
                                                new ResponseTimeoutTask(queued.data, queued.timeout, connection);
                                            connection.scheduleTimeout();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            cursor += 2;
                        }
                    }
                }
                break;
            }

            case 4: {
                BleScanner.DisconnectHandler worker = (BleScanner.DisconnectHandler) target;
                BleScanner scanner = worker.scanner;
                // The disconnected event is emitted before the scanner is released.
                scanner.emit(BBDeviceController.ControllerEvent.NotifyOnBTv2Disconnected);
                scanner.release();
                break;
            }

            case 5: {
                // Cases 5 to 9 cast target and pass it to the method for its type on the static
                // SwipeDeviceController listener.
                DeviceCommander.CheckCardMode note = (DeviceCommander.CheckCardMode) target;
                SwipeDeviceController.listener.onCheckCardMode(note);
                break;
            }

            case 6: {
                DeviceCommander.TagStatus note = (DeviceCommander.TagStatus) target;
                SwipeDeviceController.listener.onTagStatus(note);
                break;
            }

            case 7: {
                DeviceCommander.BatteryLevel note = (DeviceCommander.BatteryLevel) target;
                SwipeDeviceController.listener.onBatteryLevel(note);
                break;
            }

            case 8: {
                DeviceCommander.AudioError note = (DeviceCommander.AudioError) target;
                SwipeDeviceController.listener.onAudioError(note);
                break;
            }

            case 9: {
                CapkRecord note = (CapkRecord) target;
                SwipeDeviceController.listener.onCapk(note);
                break;
            }

            case 10: {
                ResponseHandler worker = (ResponseHandler) target;
                Hashtable table = HexUtil.table;
                try {
                    // Waits 100 ms, ignoring any interruption, before sendStatus is called with
                    // null on the handler's device.
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }

                worker.device.sendStatus(null);
                break;
            }
            case 11:
                // Cases 11 to 22 and the default pass target to the static BBDeviceController
                // callback for its type; any taskId not listed reaches the default, so target must
                // then be a DisplayPromptResult.
                BBDeviceController.AmountInputType note =
                    (BBDeviceController.AmountInputType) target;
                BBDeviceController.onAmountInputType(note);
                break;
            case 12:
                BBDeviceController.PinEntrySource note2 =
                    (BBDeviceController.PinEntrySource) target;
                BBDeviceController.onPinEntrySource(note2);
                break;
            case 13:
                BBDeviceController.PrintResult note3 =
                    (BBDeviceController.PrintResult) target;
                BBDeviceController.onPrintResult(note3);
                break;
            case 14:
                BBDeviceController.FunctionKey note4 =
                    (BBDeviceController.FunctionKey) target;
                BBDeviceController.onFunctionKey(note4);
                break;
            case 15:
                BBDeviceController.TransactionResult note5 =
                    (BBDeviceController.TransactionResult) target;
                BBDeviceController.onTransactionResult(note5);
                break;
            case 16:
                BBDeviceController.CheckCardMode note6 =
                    (BBDeviceController.CheckCardMode) target;
                BBDeviceController.onCheckCardMode(note6);
                break;
            case 17:
                BBDeviceController.TerminalSettingStatus note7 =
                    (BBDeviceController.TerminalSettingStatus) target;
                BBDeviceController.onTerminalSettingStatus(note7);
                break;
            case 18:
                BBDeviceController.AudioAutoConfigError note8 =
                    (BBDeviceController.AudioAutoConfigError) target;
                BBDeviceController.onAudioAutoConfigError(note8);
                break;
            case 19:
                BBDeviceController.BatteryStatus note9 =
                    (BBDeviceController.BatteryStatus) target;
                BBDeviceController.onBatteryStatus(note9);
                break;
            case 20:
                BBDeviceController.ContactlessStatusTone note10 =
                    (BBDeviceController.ContactlessStatusTone) target;
                BBDeviceController.onContactlessStatusTone(note10);
                break;
            case 21:
                CAPK note11 = (CAPK) target;
                BBDeviceController.onCapk(note11);
                break;
            case 22:
                BBDeviceController.ContactlessStatus note12 =
                    (BBDeviceController.ContactlessStatus) target;
                BBDeviceController.onContactlessStatus(note12);
                break;
            // BBDeviceController.onDisplayPromptResult
            default:
                BBDeviceController.DisplayPromptResult note13 =
                    (BBDeviceController.DisplayPromptResult) target;
                BBDeviceController.onDisplayPromptResult(note13);
                break;
        }
    }
}
