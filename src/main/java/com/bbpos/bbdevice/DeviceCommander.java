/*
 * Validates each device request from the host and hands the work to a task run on a new Thread, so
 * the caller returns before the device exchange starts. Most requests share one guard. Mode NONE
 * yields COMM_LINK_UNINITIALIZED. Unless SwipeDeviceController.usingAudio is set, checkSession
 * runs, then headsetReceiver.classLoader being false yields notifyDeviceNotReady and
 * AudioSettings.busy yields DEVICE_BUSY. Errors are reported through notifyFailure or the static
 * notify methods, not by exceptions, and an integer passed to each task constructor picks the
 * command. Staged amounts, the transfer buffer and activeDevice are static on
 * SwipeDeviceController, so every instance shares them.
 */
package com.bbpos.bbdevice;

import android.content.Context;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import unnamed.LogAndHashHelpers;

/**
 * Wraps one SwipeDeviceController and exposes the request API. Validation, routing and staging of
 * shared values happen here; the work itself is left to the task classes it constructs, each
 * started on its own thread.
 */
class DeviceCommander {
    /**
     * Set once in the constructor and never replaced. Requests read its mode and call its notify
     * methods, but most other state they touch is static on SwipeDeviceController and is therefore
     * shared by every DeviceCommander.
     */
    public final SwipeDeviceController controller;
    /**
     * Static, so the most recently constructed DeviceCommander decides it for all instances. It is
     * true only when the probe in the constructor got through without a ClassNotFoundException or
     * NoClassDefFoundError.
     */
    public static boolean otaAvailable;

    /**
     * Builds the controller from the given context, configuration and reader state first, then
     * probes for the OTA module and records the outcome. The controller is built before the probe,
     * so a failed probe never prevents construction.
     */
    public DeviceCommander(Context context, DeviceConfig2 deviceConfig, ReaderState readerState) {
        this.controller = new SwipeDeviceController(context, deviceConfig, readerState);
        boolean ota = false;

        // Probes whether the OTA module is present
        try {
            // The unreachable throw lets the try legally catch the checked ClassNotFoundException
            // below, since Java rejects a catch for a checked exception the body cannot throw; it
            // never executes.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // If accessing this field fails because BBDeviceOTAController cannot be loaded, the
            // resulting error skips the next assignment, so ota stays false. The value read is
            // never used.
            int otaProbe = BBDeviceOTAController.presenceProbe;
            ota = true;
        } catch (ClassNotFoundException ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        // Assigned on every construction, success or not, so a later failed probe clears a flag
        // that an earlier instance had set to true.
        otaAvailable = ota;
    }

    /**
     * Forwards the host's online-processing response string unchanged to CommandTask with code 0.
     * Nothing about its content is checked here, so content checks, if any, are left to the task.
     */
    public final void sendOnlineProcessResult(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                // checkSession runs before classLoader and busy are read in every guard in this
                // class; keep that order when adding a request.
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                // Requests are refused rather than queued: one arriving while busy is dropped with
                // DEVICE_BUSY and the caller must retry it later.
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // CommandTask codes used in this class: 0 online result, 1 readTagValue, 2
            // updateTerminalSetting, 3 sendEmvData, 4 getEmvReport, 5 sendSessionData, 6
            // readTerminalSetting, 7 PIN entry result, 8 QR code, 9 vendor token. The method
            // returns once the thread starts, so it cannot report anything the task finds later.
            new Thread(new CommandTask(sc, json, 0)).start();
        }
    }

    /**
     * Forwards the whole key table to ParamCommandTask with code 4; no keys are inspected or
     * required here, and an empty table is passed on as is.
     */
    public final void injectSessionKey(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // ParamCommandTask codes used in this class: 0 start NFC detection, 1 stop NFC
            // detection, 2 NFC data exchange, 3 encrypt data, 4 inject session key. The code is
            // the only thing telling these five requests apart here.
            new Thread(new ParamCommandTask(sc, hashtable, 4)).start();
        }
    }

    /**
     * Sends the QR code payload string through CommandTask with code 8; the string is passed
     * unchanged and is not validated here.
     */
    public final void sendQrCode(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new CommandTask(sc, json, 8)).start();
        }
    }

    /**
     * Forwards the exchange parameters to ParamCommandTask with code 2 without looking at any key,
     * so missing or mistyped entries are not caught at this point.
     */
    public final void nfcDataExchange(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ParamCommandTask(sc, hashtable, 2)).start();
        }
    }

    /**
     * The only string request that checks its argument here: after the shared guard, the PIN text
     * must be all digits within a length range before CommandTask code 7 is started.
     */
    public final void sendPinEntryResult(String pin) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // Only 4 to 12 ASCII digits pass: "1234" and "123456789012" are accepted, while "123",
            // "1234567890123" or "12a4" are rejected.
            if (!Pattern.matches("\\d{4,12}", pin)) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                // After the format error is reported the pending PIN entry is cancelled as well,
                // and no CommandTask is started for the rejected value.
                sc.cancelPinEntry();
            } else {
                new Thread(new CommandTask(sc, pin, 7)).start();
            }
        }
    }

    /**
     * Forwards the encryption parameters to ParamCommandTask with code 3; key names and values are
     * left for the task to read.
     */
    public final void encryptData(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ParamCommandTask(sc, hashtable, 3)).start();
        }
    }

    /**
     * Requests the stored batch data through DeviceCommandTask with code 6; there are no arguments
     * to validate.
     */
    public final void getBatchData() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // DeviceCommandTask codes used in this class: 0 device info, 1 cancel check card, 2
            // EMV card data, 3 device-here probe, 4 reset, 5 reversal data, 6 batch data, 7
            // standby, 8 ICC power off, 9 CAPK list, 12 CAPK location, 14 power down, 15 read AID,
            // 16 EMV report list.
            new Thread(new DeviceCommandTask(sc, 6)).start();
        }
    }

    /**
     * Accepts a 12-character time string, converts it to six bytes and passes both the original
     * string and the bytes to ProcessTask.
     */
    public final void sendTerminalTime(String hex) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // Length is checked before any parsing; any length other than 12 gives
            // INPUT_INVALID_FORMAT, with no task started.
            if (hex.length() != 12) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
            } else {
                byte[] bytes;
                try {
                    // Each pair of decimal digits becomes one byte
                    bytes = new byte[hex.length() / 2];
                    // Example: "010203040559" gives the bytes 1, 2, 3, 4, 5, 59, so "59" becomes
                    // 59 (0x3B), not 0x59. A pair such as "1A" makes parseInt throw, which is
                    // reported as INPUT_INVALID_FORMAT.
                    for (int i = 0; i < hex.length() - 1; i += 2) {
                        bytes[i / 2] = (byte) (Integer.parseInt(hex.substring(i, i + 2)) & 255);
                    }
                } catch (Exception e) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                    return;
                }

                // ProcessTask receives both forms, the string exactly as passed and the six
                // decoded bytes.
                new Thread(new ProcessTask(sc, hex, bytes)).start();
            }
        }
    }

    /**
     * Requests the list of stored EMV reports through DeviceCommandTask with code 16.
     */
    public final void getEmvReportList() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 16)).start();
        }
    }

    /**
     * Unlike the other requests there is no mode check and no classLoader check. On the usingAudio
     * route the session is started on the device under its lock, and then, if not busy,
     * CallbackDispatchTask2 is also started, so that route does both.
     */
    public final void initSession(String json) {
        SwipeDeviceController sc = this.controller;
        if (SwipeDeviceController.usingAudio) {
            CharacterSet device = SwipeDeviceController.activeDevice;
            // Locking activeDevice serializes this call with the other calls in this class that
            // lock the same object: cancelCheckCard, startAudio, stopAudio, setAmount and
            // cancelTransaction.
            synchronized (device) {
                DeviceProtocol.startSession(json);
            }
        } else {
            sc.checkSession();
        }

        // busy is checked on both routes here, whereas the other requests skip it whenever
        // usingAudio is set.
        if (!AudioSettings.busy) {
            new Thread(new CallbackDispatchTask2(json, 0)).start();
        } else {
            sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
        }
    }

    /**
     * Requests the CAPK list through DeviceCommandTask with code 9.
     */
    public final void getCAPKList() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 9)).start();
        }
    }

    /**
     * Accepts exactly one TLV as a hex string and, once its tag and value length pass the checks
     * below, forwards the original string unchanged to CommandTask with code 2.
     */
    public final void updateTerminalSetting(String hex) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // 480 hex characters is 240 bytes. Longer input is INPUT_OUT_OF_RANGE, checked before
            // the even-length and hex-digit checks, so a 481-character string reports range rather
            // than format.
            if (hex.length() > 480) {
                sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "");
            } else if (hex.length() % 2 != 0) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
            } else if (!HexUtil.isHexString(hex)) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            } else {
                // The parsed table maps tag strings to value strings and must hold exactly one
                // entry: "9F1A020840" (one tag, value "0840") passes, two concatenated TLVs give
                // "Multiple TLV", and input that yields no entry gives TLV_INCORRECT.
                Hashtable parsed = TlvParser.parse(hex);
                if (parsed.size() > 1) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "Multiple TLV");
                } else if (parsed.size() == 0) {
                    SwipeDeviceController.notifyError(TagStatus.TLV_INCORRECT);
                } else {
                    // Keys are sorted for the loop, but with the single entry guaranteed above it
                    // runs once.
                    Object[] objects = LogAndHashHelpers.sortedKeys(parsed);

                    for (Object obj : objects) {
                        String str = (String) obj;
                        int tagValue;

                        try {
                            tagValue = Integer.parseInt(str, 16);
                        } catch (Exception e) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                            tagValue = 0;
                        }

                        // Tags on this list may be written regardless of range. Values are hex
                        // text, so each required length is twice the byte count: 9F01 needs 12
                        // characters for its 6 bytes, 5F36 needs 2 for 1 byte.
                        if (str.equalsIgnoreCase("9F01")
                                || str.equalsIgnoreCase("9F1A")
                                || str.equalsIgnoreCase("5F2A")
                                || str.equalsIgnoreCase("5F36")
                                || str.equalsIgnoreCase("9F4E")
                                || str.equalsIgnoreCase("9F16")
                                || str.equalsIgnoreCase("9F1C")
                                || str.equalsIgnoreCase("DF8238")
                                || str.equalsIgnoreCase("DF8272")
                                || str.equalsIgnoreCase("DF8273")
                                || str.equalsIgnoreCase("DF8274")
                                || str.equalsIgnoreCase("DF8275")
                                || str.equalsIgnoreCase("DF8276")
                                || str.equalsIgnoreCase("DF8277")
                                || str.equalsIgnoreCase("DF8367")
                                || str.equalsIgnoreCase("DF8370")
                                || str.equalsIgnoreCase("DF837B")
                                || str.equalsIgnoreCase("DFDF02")
                                || str.equalsIgnoreCase("DFDF05")
                                || str.equalsIgnoreCase("DFDF45")
                                || str.equalsIgnoreCase("DFDF46")) {
                            String value = (String) parsed.get(str);
                            if (str.equalsIgnoreCase("9F01")) {
                                if (value.length() != 12) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                                    return;
                                }
                            } else if (str.equalsIgnoreCase("9F1A")) {
                                if (value.length() != 4) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                                    return;
                                }
                            } else if (str.equalsIgnoreCase("5F2A")) {
                                if (value.length() != 4) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                                    return;
                                }
                            } else if (str.equalsIgnoreCase("5F36")) {
                                if (value.length() != 2) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                                    return;
                                }
                            } else if (!str.equalsIgnoreCase("9F4E")) {
                                if (str.equalsIgnoreCase("9F16")) {
                                    if (value.length() != 30) {
                                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                                        return;
                                    }
                                } else if (str.equalsIgnoreCase("9F1C")) {
                                    if (value.length() != 16) {
                                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                                        return;
                                    }
                                } else if (str.equalsIgnoreCase("DF8367")) {
                                    if (value.length() != 2) {
                                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                                        return;
                                    }
                                } else if (str.equalsIgnoreCase("DF8370")) {
                                    // DF8370 is the one tag with two allowed sizes: 1 or 4 bytes,
                                    // that is 2 or 8 hex characters.
                                    if (value.length() != 2 && value.length() != 8) {
                                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                                        return;
                                    }
                                } else if (str.equalsIgnoreCase("DF837B") && value.length() != 2) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "The length of DF837B is not equal to 1");
                                    return;
                                }
                            }
                        } else if (tagValue < 14648320 || tagValue > 14648447) {
                            // Other tags must lie within DF8400..DF847F
                            SwipeDeviceController.notifyError(TagStatus.TAG_NOT_ALLOWED_TO_ACCESS);
                            // A tag outside both the list and the range stops the request with
                            // TAG_NOT_ALLOWED_TO_ACCESS through the static notifyError, and
                            // nothing is sent.
                            return;
                        }
                    }

                    // The task gets the original hex, not a re-encoding of the parsed table, so
                    // letter case and layout reach it as the caller wrote them.
                    new Thread(new CommandTask(sc, hex, 2)).start();
                }
            }
        }
    }

    /**
     * Requests ICC power off through DeviceCommandTask with code 8.
     */
    public final void powerOffIcc() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 8)).start();
        }
    }

    /**
     * Requests the CAPK location through DeviceCommandTask with code 12.
     */
    public final void getCAPKLocation() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 12)).start();
        }
    }

    /**
     * Requests the reversal data through DeviceCommandTask with code 5.
     */
    public final void getReversalData() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 5)).start();
        }
    }

    /**
     * Has no mode check, so it proceeds even when the mode is NONE; with usingAudio set,
     * DeviceCommandTask code 3 starts with no checks at all.
     */
    public final void isDeviceHere() {
        SwipeDeviceController sc = this.controller;
        if (!SwipeDeviceController.usingAudio) {
            sc.checkSession();
            if (!SwipeDeviceController.headsetReceiver.classLoader) {
                SwipeDeviceController.notifyDeviceNotReady();
                return;
            }
            if (AudioSettings.busy) {
                sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new DeviceCommandTask(sc, 3)).start();
    }

    /**
     * On the usingAudio route the cancel is a direct call on the device protocol, made on the
     * caller's thread while holding the device lock; otherwise DeviceCommandTask code 1 runs on a
     * new thread after the usual guard.
     */
    public final void cancelCheckCard() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (SwipeDeviceController.usingAudio) {
            CharacterSet device = SwipeDeviceController.activeDevice;
            synchronized (device) {
                device.protocol.cancelCheckCard();
            }
        } else {
            sc.checkSession();
            if (!SwipeDeviceController.headsetReceiver.classLoader) {
                SwipeDeviceController.notifyDeviceNotReady();
            } else if (AudioSettings.busy) {
                sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
            } else {
                new Thread(new DeviceCommandTask(sc, 1)).start();
            }
        }
    }

    /**
     * Requests the stored AID data through DeviceCommandTask with code 15.
     */
    public final void readAID() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 15)).start();
        }
    }

    /**
     * Requests device information through DeviceCommandTask with code 0.
     */
    public final void getDeviceInfo() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 0)).start();
        }
    }

    /**
     * Valid only in AUDIO mode: NONE gives COMM_LINK_UNINITIALIZED and any other mode, such as
     * USB, gives INVALID_FUNCTION_IN_CURRENT_MODE.
     */
    public final void startAudio() {
        SwipeDeviceController sc = this.controller;
        ConnectionType mode = sc.mode;
        if (mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (mode != ConnectionType.AUDIO) {
            sc.notifyFailure(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        } else {
            // lastAmount is cleared before either route and before the readiness checks, so it is
            // reset even when the start is then refused.
            SwipeDeviceController.lastAmount = 0.0D;
            if (SwipeDeviceController.usingAudio) {
                CharacterSet device = SwipeDeviceController.activeDevice;
                synchronized (device) {
                    // On this route the device's own transport is checked as well; a USB transport
                    // is refused through the device's reportError, which uses the CharacterSet
                    // error type rather than this class's ErrorCode.
                    if (device.getTransport() == CharacterSet.TransportType.USB) {
                        device.reportError(CharacterSet.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
                    } else {
                        DeviceProtocol.startAudio();
                    }
                }
            } else {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                } else if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                } else {
                    // These three steps run in this order on the caller's thread, and only
                    // TransactionTask code 5 then runs on a new thread.
                    SwipeDeviceController.stateMonitor.reset();
                    SwipeDeviceController.commLink.open();
                    SwipeDeviceController.commLink.start();
                    new Thread(new TransactionTask(5)).start();
                }
            }
        }
    }

    /**
     * Requests power down through DeviceCommandTask with code 14.
     */
    public final void powerDown() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 14)).start();
        }
    }

    /**
     * Sends the chosen account type index; IntCommandTask code 0 is used here and code 1 by
     * selectApplication.
     */
    public final void selectAccountType(int value) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // Index 0 to 3 only: 3 passes, while 4 or -1 give INPUT_OUT_OF_RANGE and start no
            // task.
            if (value >= 0 && value < 4) {
                new Thread(new IntCommandTask(sc, value, 0)).start();
            } else {
                sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "");
            }
        }
    }

    /**
     * Passes the CAPK record object to ActionTask with code 9; updateAIDList uses code 10 of the
     * same task.
     */
    public final void updateCAPK(CAPKRecord capkRecord) {
        Objects.toString(capkRecord);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ActionTask(sc, 9, capkRecord)).start();
        }
    }

    /**
     * Requests one EMV report, identified by the given string, through CommandTask with code 4.
     */
    public final void getEmvReport(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new CommandTask(sc, json, 4)).start();
        }
    }

    /**
     * Sends an APDU hex string along with an integer that must fit in two unsigned bytes; the hex
     * itself is not validated here. ApduTask is started with code 2.
     */
    public final void sendApdu(String hex, int value) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // 1 to 65535 inclusive: 0 and 65536 are both INPUT_OUT_OF_RANGE.
            if (value > 0 && value < 65536) {
                new Thread(new ApduTask(sc, hex, value, 2)).start();
            } else {
                sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "");
            }
        }
    }

    /**
     * Passes the AID list, unchecked, to ActionTask with code 10.
     */
    public final void updateAIDList(ArrayList aids) {
        Objects.toString(aids);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ActionTask(sc, 10, aids)).start();
        }
    }

    /**
     * Validates the card mode, the timeout and a few string fields, then starts CheckCardTask with
     * both the raw strings and the parsed timeout; the whole table travels along too.
     */
    public final void checkCard(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            // Default when the table has no checkCardMode key.
            CharacterSet.CardMode cardMode = CharacterSet.CardMode.SWIPE_OR_INSERT;
            if (hashtable.containsKey("checkCardMode")) {
                Object modeObj = hashtable.get("checkCardMode");
                // Both a CheckCardMode value and a String are accepted; an enum is converted
                // through CapkUtil.toCardMode, and any other type is INPUT_INVALID.
                if (modeObj instanceof CheckCardMode) {
                    cardMode = CapkUtil.toCardMode((CheckCardMode) modeObj);
                    if (cardMode == null) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }
                } else {
                    if (!(modeObj instanceof String)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }
                    String modeText = (String) modeObj;
                    // The accepted spellings differ from the CheckCardMode names: "SWIPE_INSERT",
                    // "SWIPE_TAP", "INSERT_TAP" and "SWIPE_INSERT_TAP" work here, while enum-style
                    // names such as "SWIPE_OR_INSERT" are rejected, unlike in startEmv.
                    if (modeText.equals("SWIPE")) {
                        cardMode = CharacterSet.CardMode.SWIPE;
                    } else if (modeText.equals("INSERT")) {
                        cardMode = CharacterSet.CardMode.INSERT;
                    } else if (modeText.equals("TAP")) {
                        cardMode = CharacterSet.CardMode.TAP;
                    } else if (!modeText.equals("SWIPE_INSERT")) {
                        if (modeText.equals("SWIPE_TAP")) {
                            cardMode = CharacterSet.CardMode.SWIPE_OR_TAP;
                        } else if (modeText.equals("INSERT_TAP")) {
                            cardMode = CharacterSet.CardMode.INSERT_OR_TAP;
                        } else if (modeText.equals("SWIPE_INSERT_TAP")) {
                            cardMode = CharacterSet.CardMode.SWIPE_OR_INSERT_OR_TAP;
                        } else if (modeText.equals("MANUAL_PAN_ENTRY")) {
                            cardMode = CharacterSet.CardMode.MANUAL_PAN_ENTRY;
                        } else {
                            if (!modeText.equals("QR_CODE")) {
                                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                                return;
                            }
                            cardMode = CharacterSet.CardMode.QR_CODE;
                        }
                    }
                }
            }

            // The mode is parsed before the readiness checks, so a bad mode is reported even when
            // the device is not ready or busy.
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            String checkCardTimeout;
            String orderID;
            String randomNumber;
            String encPinKey;
            String encDataKey;
            String encMacKey;
            String amount;
            try {
                // encPinKey, encDataKey and encMacKey are cast directly, so a non-String value
                // under those keys throws and ends in the catch as INPUT_INVALID.
                checkCardTimeout = CapkUtil.asString(hashtable.get("checkCardTimeout"));
                orderID = CapkUtil.asString(hashtable.get("orderID"));
                randomNumber = CapkUtil.asString(hashtable.get("randomNumber"));
                encPinKey = (String) hashtable.get("encPinKey");
                encDataKey = (String) hashtable.get("encDataKey");
                encMacKey = (String) hashtable.get("encMacKey");
                amount = CapkUtil.asAmountString(hashtable.get("amount"));
            } catch (Exception e) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                return;
            }

            // With randomNumber present a missing timeout is rejected here. With both missing,
            // parseInt(null) below fails anyway, so a timeout is required in every case; only the
            // message differs.
            if (randomNumber != null && checkCardTimeout == null) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
            } else {
                int timeout;
                try {
                    timeout = Integer.parseInt(checkCardTimeout);
                } catch (Exception e) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "\"checkCardTimeout\" invalid");
                    return;
                }

                // 0 to 65535 inclusive: "30" passes and "70000" gives INPUT_OUT_OF_RANGE. The task
                // receives the timeout both as the original string and as the parsed int.
                if (timeout >= 0 && timeout <= 65535) {
                    CheckCardTask checkCardTask = new CheckCardTask(sc, cardMode, checkCardTimeout, orderID,
                            randomNumber, encPinKey, encDataKey, encMacKey, amount, hashtable, timeout);
                    new Thread(checkCardTask).start();
                } else {
                    sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "\"checkCardTimeout\" out of range");
                }
            }
        }
    }

    /**
     * Passes the flag to SetEnabledTask with code 0; there is nothing else to validate.
     */
    public final void setEnabled(boolean b) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new SetEnabledTask(sc, b, 0)).start();
        }
    }

    /**
     * Passes the flag and the data string unchanged to AudioStateTask after the usual guard.
     */
    public final void setAudioState(boolean b, String data) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new AudioStateTask(sc, b, data)).start();
        }
    }

    /**
     * Sends the chosen application index through IntCommandTask code 1.
     */
    public final void selectApplication(int value) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // The upper bound is SwipeDeviceController.pollTimeout, read at call time. An
            // out-of-range index is reported and then requestCardInfo is called, whereas
            // selectAccountType only reports.
            if (value >= 0 && value < SwipeDeviceController.pollTimeout) {
                new Thread(new IntCommandTask(sc, value, 1)).start();
            } else {
                sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "");
                sc.requestCardInfo();
            }
        }
    }

    /**
     * Requests terminal settings, as described by the given string, through CommandTask with code
     * 6.
     */
    public final void readTerminalSetting(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new CommandTask(sc, json, 6)).start();
        }
    }

    /**
     * Unlike the other requests no task thread is started here; the decoded data is stored in
     * shared static fields and sending is kicked off by a direct call.
     */
    public final void startDataTransfer(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // The data key is required, and its value must be a String of hex digits; a non-String
            // throws on the cast and is reported as INPUT_INVALID.
            if (!hashtable.containsKey("data")) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
            } else {
                String dataBlob;
                try {
                    dataBlob = (String) hashtable.get("data");
                } catch (Exception e) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                    return;
                }

                if (!HexUtil.isHexString(dataBlob)) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                } else {
                    // The decoded bytes replace any previous buffer, and chunkIndex is zeroed
                    // before sendNextFirmwareChunk is called directly with the full table, so a
                    // new transfer does not continue from the previous index.
                    SwipeDeviceController.dataBuffer = HexUtil.hexToBytes(dataBlob);
                    SwipeDeviceController.chunkIndex = 0;
                    sc.sendNextFirmwareChunk(hashtable);
                }
            }
        }
    }

    /**
     * Valid only in AUDIO mode, like startAudio. The two routes stop different things, and neither
     * reports an error when there is nothing to stop.
     */
    public final void stopAudio() {
        SwipeDeviceController sc = this.controller;
        ConnectionType mode = sc.mode;
        if (mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (mode != ConnectionType.AUDIO) {
            sc.notifyFailure(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        } else if (SwipeDeviceController.usingAudio) {
            CharacterSet device = SwipeDeviceController.activeDevice;
            synchronized (device) {
                if (device.getTransport() == CharacterSet.TransportType.USB) {
                    device.reportError(CharacterSet.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
                } else if (AudioSession.active) {
                    DeviceProtocol.audioLink.stop();
                    AudioSession.stopRequested = true;
                    AudioSession.setActive(false);
                }
            }
        } else {
            // This route has no readiness check; it acts only while a command is busy, stopping
            // the link and then cancelling the command, and does nothing otherwise.
            sc.checkSession();
            if (AudioSettings.busy) {
                SwipeDeviceController.commLink.stop();
                AudioSettings.cancelCommand();
            }
        }
    }

    /**
     * Requests standby mode through DeviceCommandTask with code 7.
     */
    public final void enterStandbyMode() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 7)).start();
        }
    }

    /**
     * Has no mode check, so a vendor token can be sent while the mode is NONE; CommandTask code 9
     * carries the string unchanged.
     */
    public final void sendVendorToken(String json) {
        SwipeDeviceController sc = this.controller;
        if (!SwipeDeviceController.usingAudio) {
            sc.checkSession();
            if (!SwipeDeviceController.headsetReceiver.classLoader) {
                SwipeDeviceController.notifyDeviceNotReady();
                return;
            }
            if (AudioSettings.busy) {
                sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new CommandTask(sc, json, 9)).start();
    }

    /**
     * pin is required and pan optional. Both are checked against length ranges, padded to fixed
     * widths, and passed together with their original lengths to DisplayMessageTask.
     */
    public final void encryptPin(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            // Both values are cast directly, so a non-String under either key throws
            // ClassCastException out of this method.
            String pinText = (String) hashtable.get("pin");
            String pan = (String) hashtable.get("pan");
            boolean hasPin = pinText != null;
            boolean hasPan = pan != null;

            // A missing pin fails before the readiness guard runs, so it is reported even when the
            // device is not ready or busy.
            if (!hasPin) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
            } else {
                // An absent pan becomes "" so the padding below still works and yields 20 zeros;
                // hasPan stays false, so the 13 to 19 rule is skipped.
                if (pan == null) pan = "";

                if (!SwipeDeviceController.usingAudio) {
                    sc.checkSession();
                    if (!SwipeDeviceController.headsetReceiver.classLoader) {
                        SwipeDeviceController.notifyDeviceNotReady();
                        return;
                    }
                    if (AudioSettings.busy) {
                        sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                        return;
                    }
                }

                int panLength = pan.length();
                int pinLength = pinText.length();

                // PAN length 13 to 19, PIN length 4 to 12; the characters themselves are not
                // checked to be digits here.
                if (hasPan && (panLength < 13 || panLength > 19)) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                } else if (hasPin && (pinLength < 4 || pinLength > 12)) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                } else {
                    while (pan.length() < 20) pan += "0";

                    while (pinText.length() < 12) pinText += "0";

                    // Padded to fixed widths first: a 16-character PAN gets four '0's to reach 20,
                    // and PIN "1234" becomes "123400000000". The original lengths are passed too,
                    // and the caller's table is handed over unchanged.
                    new Thread(new DisplayMessageTask(sc, hashtable, pan, pinText, panLength, pinLength)).start();
                }
            }
        }
    }

    /**
     * Has no mode check, like sendVendorToken; CommandTask code 5 carries the session data string
     * unchanged.
     */
    public final void sendSessionData(String json) {
        SwipeDeviceController sc = this.controller;
        if (!SwipeDeviceController.usingAudio) {
            sc.checkSession();
            if (!SwipeDeviceController.headsetReceiver.classLoader) {
                SwipeDeviceController.notifyDeviceNotReady();
                return;
            }
            if (AudioSettings.busy) {
                sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new CommandTask(sc, json, 5)).start();
    }

    /**
     * Starts NFC detection with the given parameters through ParamCommandTask code 0.
     */
    public final void startNfcDetection(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ParamCommandTask(sc, hashtable, 0)).start();
        }
    }

    /**
     * Requests a device reset through DeviceCommandTask with code 4.
     */
    public final void resetDevice() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 4)).start();
        }
    }

    /**
     * Stops NFC detection with the given parameters through ParamCommandTask code 1.
     */
    public final void stopNfcDetection(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new ParamCommandTask(sc, hashtable, 1)).start();
        }
    }

    /**
     * Requests tag values, as described by the given string, through CommandTask with code 1.
     */
    public final void readTagValue(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new CommandTask(sc, json, 1)).start();
        }
    }

    /**
     * The only request that runs on the caller's thread and returns a result: false for mode NONE
     * or for a bad transactionType on the usingAudio route, otherwise whatever the device protocol
     * or setTransactionAmounts returns.
     */
    public final boolean setAmount(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;
        String currencyCode = "";
        if (sc.mode != ConnectionType.NONE) {
            if (SwipeDeviceController.usingAudio) {
                // On the usingAudio route the TransactionType in the caller's table is replaced in
                // place by the device's TransactionKind, so the caller's Hashtable comes back
                // modified.
                if (hashtable.containsKey("transactionType")) {
                    TransactionType transactionType;
                    try {
                        // A value of another type under transactionType fails this cast and is
                        // reported as "Invalid transactionType" with a false result.
                        transactionType = (TransactionType) hashtable.get("transactionType");
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                        return false;
                    }
                    CharacterSet.TransactionKind transactionKind = CapkUtil.toTransactionKind(transactionType);
                    if (transactionKind == null) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid transactionType");
                        return false;
                    }
                    hashtable.put("transactionType", transactionKind);
                }
                CharacterSet device = SwipeDeviceController.activeDevice;
                synchronized (device) {
                    return device.protocol.setAmount(hashtable);
                }
            }

            // This route runs checkSession but never checks classLoader or busy before the amounts
            // are set.
            sc.checkSession();
            // Missing or mistyped values fall back to the defaults
            String amount = "";
            try {
                // An absent key yields null, not the "" default; only a value of the wrong type
                // keeps the fallback.
                amount = (String) hashtable.get("amount");
            } catch (Exception e) {
            }
            String cashbackAmount = "";
            try {
                cashbackAmount = (String) hashtable.get("cashbackAmount");
            } catch (Exception e) {
            }
            try {
                currencyCode = (String) hashtable.get("currencyCode");
            } catch (Exception e) {
            }
            TransactionType transactionType;
            try {
                transactionType = (TransactionType) hashtable.get("transactionType");
            } catch (Exception e) {
                transactionType = null;
            }
            return sc.setTransactionAmounts(amount, cashbackAmount, currencyCode, transactionType);
        }
        sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        return false;
    }

    /**
     * Cancels the current transaction: on the usingAudio route through the device protocol under
     * its lock, otherwise by clearing the staged values and sending a command directly, without a
     * task thread.
     */
    public final void cancelTransaction() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (SwipeDeviceController.usingAudio) {
            CharacterSet device = SwipeDeviceController.activeDevice;
            synchronized (device) {
                device.protocol.cancelTransaction();
            }
        } else {
            sc.checkSession();
            if (!SwipeDeviceController.headsetReceiver.classLoader) {
                SwipeDeviceController.notifyDeviceNotReady();
            } else if (AudioSettings.busy) {
                sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
            } else {
                // The staged values are reset before the command is sent, so they are cleared even
                // if startCommand then refuses it.
                SwipeDeviceController.autoStart = false;
                SwipeDeviceController.amountText = "0";
                SwipeDeviceController.cashbackText = "0";
                SwipeDeviceController.currencyText = "";
                SwipeDeviceController.transactionKind = null;

                // startCommand runs on the caller's thread; a false result is reported as
                // DEVICE_BUSY.
                if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 4, new byte[]{-12}))) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                }
            }
        }
    }

    /**
     * Sends EMV data as the given string through CommandTask with code 3.
     */
    public final void sendEmvData(String json) {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new CommandTask(sc, json, 3)).start();
        }
    }

    /**
     * Validates the terminal time, the amounts, emvOption, the card mode and the timeouts in
     * stages, keeps the amount fields in static fields on SwipeDeviceController, and starts
     * StartTransactionTask with both the raw strings and the parsed values.
     */
    public final void startEmv(Hashtable hashtable) {
        Objects.toString(hashtable);
        SwipeDeviceController sc = this.controller;

        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            Object terminalTimeObj = hashtable.get("terminalTime");
            Hashtable currencyCodes = CapkUtil.currencyCodes;
            String terminalTime = null;

            try {
                // A terminalTime that is not a String is ignored rather than rejected, leaving
                // terminalTime null.
                if (terminalTimeObj != null && (terminalTimeObj instanceof String)) {
                    terminalTime = (String) terminalTimeObj;
                }
            } catch (Exception e) {
            }

            String checkCardTimeout = CapkUtil.asString(hashtable.get("checkCardTimeout"));
            String setAmountTimeout = CapkUtil.asString(hashtable.get("setAmountTimeout"));
            String selectApplicationTimeout = CapkUtil.asString(hashtable.get("selectApplicationTimeout"));
            String finalConfirmTimeout = CapkUtil.asString(hashtable.get("finalConfirmTimeout"));
            String onlineProcessTimeout = CapkUtil.asString(hashtable.get("onlineProcessTimeout"));
            String pinEntryTimeout = CapkUtil.asString(hashtable.get("pinEntryTimeout"));
            String orderID = CapkUtil.asString(hashtable.get("orderID"));
            String customData = CapkUtil.asString(hashtable.get("randomNumber"));

            try {
                boolean hasAmount = hashtable.containsKey("amount");

                // Amount validation runs only when all four keys are present; if any is missing,
                // the staged static fields keep whatever they already held.
                if (hasAmount
                        && hashtable.containsKey("cashbackAmount")
                        && hashtable.containsKey("currencyCode")
                        && hashtable.containsKey("transactionType")) {
                    // Values go into the shared static fields before validation. They are reset
                    // only when an exception reaches the catch below, not on the early returns,
                    // which leave the values stored so far.
                    SwipeDeviceController.amountText = CapkUtil.asAmountString(hashtable.get("amount"));
                    SwipeDeviceController.cashbackText = CapkUtil.asAmountString(hashtable.get("cashbackAmount"));
                    SwipeDeviceController.currencyText = CapkUtil.asString(hashtable.get("currencyCode"));
                    Object transactionTypeObj = hashtable.get("transactionType");
                    TransactionType transactionType = null;
                    if (transactionTypeObj != null) {
                        try {
                            // A transactionType given as a String is not converted, so it stays
                            // null and is rejected below as INPUT_INVALID.
                            if (transactionTypeObj instanceof TransactionType) {
                                transactionType = (TransactionType) transactionTypeObj;
                            }
                        } catch (Exception e) {
                        }
                    }

                    SwipeDeviceController.transactionKind = transactionType;
                    Object currencyExponentObj = hashtable.get("currencyExponent");

                    // A null or empty amount or cashback counts as "0", which then passes the
                    // pattern check.
                    if (SwipeDeviceController.amountText == null
                            || SwipeDeviceController.amountText.equals("")) {
                        SwipeDeviceController.amountText = "0";
                    }

                    if (SwipeDeviceController.cashbackText == null
                            || SwipeDeviceController.cashbackText.equals("")) {
                        SwipeDeviceController.cashbackText = "0";
                    }

                    // Commas become dots, so "12,50" is validated and parsed as 12.50.
                    SwipeDeviceController.amountText = SwipeDeviceController.amountText.replaceAll(",", ".");
                    SwipeDeviceController.cashbackText = SwipeDeviceController.cashbackText.replaceAll(",", ".");

                    // Left-padded to four characters, so "840" becomes "0840", which then must
                    // decode to exactly two bytes; a six-character code gives three and fails, and
                    // an exception while decoding is also INPUT_INVALID.
                    while (SwipeDeviceController.currencyText.length() < 4) {
                        SwipeDeviceController.currencyText = "0" + SwipeDeviceController.currencyText;
                    }

                    try {
                        if (HexUtil.hexToBytes(SwipeDeviceController.currencyText).length != 2) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }

                    if (SwipeDeviceController.transactionKind == null) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }

                    // Where the exponent comes from: off the usingAudio route it is always taken
                    // from CapkUtil.currencyCodes, while on that route a supplied
                    // currencyExponent, as String or Integer from 0 to 3, takes precedence and the
                    // table is the fallback.
                    int currencyExponent = 0;
                    if (!SwipeDeviceController.usingAudio) {
                        if (!currencyCodes.containsKey(SwipeDeviceController.currencyText)) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
                            return;
                        }

                        // The lookup uses the padded four-character code, and the table value is
                        // cast to Integer.
                        currencyExponent = (Integer) currencyCodes.get(SwipeDeviceController.currencyText);
                    } else if (currencyExponentObj != null) {
                        try {
                            if (currencyExponentObj instanceof String) {
                                currencyExponent = Integer.parseInt((String) currencyExponentObj);
                            } else {
                                if (!(currencyExponentObj instanceof Integer)) {
                                    sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
                                    return;
                                }

                                currencyExponent = (Integer) currencyExponentObj;
                            }

                            if (currencyExponent < 0 || currencyExponent > 3) {
                                sc.notifyFailure(ErrorCode.INPUT_INVALID, "currencyExponent is out of range");
                                return;
                            }
                        } catch (Exception ex) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid currencyExponent");
                            return;
                        }
                    } else {
                        if (!currencyCodes.containsKey(SwipeDeviceController.currencyText)) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "Invalid currencyCode");
                            return;
                        }

                        currencyExponent = (Integer) currencyCodes.get(SwipeDeviceController.currencyText);
                    }

                    // At most 12 digits in total, with up to currencyExponent decimals
                    String amountRegex;
                    // Example: exponent 2 gives \d{1,10}(\.\d{1,2})?, which accepts "1250" and
                    // "12.50" but rejects "12.505"; exponent 0 accepts up to 12 digits with no
                    // decimal point.
                    if (currencyExponent > 0) {
                        amountRegex = "\\d{1," + (12 - currencyExponent) + "}(\\.\\d{1,"
                            + currencyExponent + "})?";
                    } else {
                        amountRegex = "\\d{1,12}";
                    }

                    if (!Pattern.matches(amountRegex, SwipeDeviceController.amountText)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }

                    double amountDouble = Double.parseDouble(SwipeDeviceController.amountText);

                    // Cashback must match the same pattern, so the "0" set above for an absent
                    // cashback passes.
                    if (!Pattern.matches(amountRegex, SwipeDeviceController.cashbackText)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }

                    double cashbackDouble = Double.parseDouble(SwipeDeviceController.cashbackText);

                    // For these six types the amount must be positive and the cashback zero, and a
                    // positive cashback is CASHBACK_NOT_SUPPORTED. CASHBACK needs both to be
                    // positive, and INQUIRY skips both checks.
                    if (SwipeDeviceController.transactionKind == TransactionType.GOODS
                            || SwipeDeviceController.transactionKind == TransactionType.SERVICES
                            || SwipeDeviceController.transactionKind == TransactionType.TRANSFER
                            || SwipeDeviceController.transactionKind == TransactionType.PAYMENT
                            || SwipeDeviceController.transactionKind == TransactionType.REFUND
                            || SwipeDeviceController.transactionKind == TransactionType.CASH) {
                        if (amountDouble <= 0.0D) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                            return;
                        }

                        if (cashbackDouble > 0.0D) {
                            sc.notifyFailure(ErrorCode.CASHBACK_NOT_SUPPORTED, "");
                            return;
                        }
                    } else if (SwipeDeviceController.transactionKind == TransactionType.CASHBACK
                            && (amountDouble <= 0.0D || cashbackDouble <= 0.0D)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }
                }
            } catch (Exception ex) {
                // Any exception in the amount block, such as a non-Integer in the currency table,
                // clears the four staged fields and reports INPUT_INVALID.
                SwipeDeviceController.amountText = "";
                SwipeDeviceController.cashbackText = "";
                SwipeDeviceController.currencyText = "";
                SwipeDeviceController.transactionKind = null;
                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                return;
            }

            // Defaults to START. "" and "START" keep it, "START_WITH_FORCE_ONLINE" switches it,
            // and any other string or type is INPUT_INVALID.
            Object emvOptionObj = hashtable.get("emvOption");
            EmvOption emvOption = EmvOption.START;

            if (emvOptionObj != null) {
                if (hashtable.get("emvOption") instanceof EmvOption) {
                    emvOption = (EmvOption) hashtable.get("emvOption");
                } else {
                    if (!(hashtable.get("emvOption") instanceof String)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }

                    if (!hashtable.get("emvOption").equals("")
                            && !hashtable.get("emvOption").equals("START")) {
                        if (!hashtable.get("emvOption").equals("START_WITH_FORCE_ONLINE")) {
                            sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                            return;
                        }

                        emvOption = EmvOption.START_WITH_FORCE_ONLINE;
                    }
                }
            }

            // Defaults to INSERT. Strings must match the CheckCardMode names exactly, and "" sets
            // the mode to null, which is passed to the task as is.
            Object checkCardModeObj = hashtable.get("checkCardMode");
            CheckCardMode checkCardMode = CheckCardMode.INSERT;

            if (checkCardModeObj != null) {
                if (hashtable.get("checkCardMode") instanceof CheckCardMode) {
                    checkCardMode = (CheckCardMode) hashtable.get("checkCardMode");
                } else {
                    if (!(hashtable.get("checkCardMode") instanceof String)) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                        return;
                    }

                    if (hashtable.get("checkCardMode").equals("SWIPE")) {
                        checkCardMode = CheckCardMode.SWIPE;
                    } else if (!hashtable.get("checkCardMode").equals("INSERT")) {
                        if (hashtable.get("checkCardMode").equals("TAP")) {
                            checkCardMode = CheckCardMode.TAP;
                        } else if (hashtable.get("checkCardMode").equals("SWIPE_OR_INSERT")) {
                            checkCardMode = CheckCardMode.SWIPE_OR_INSERT;
                        } else if (hashtable.get("checkCardMode").equals("SWIPE_OR_TAP")) {
                            checkCardMode = CheckCardMode.SWIPE_OR_TAP;
                        } else if (hashtable.get("checkCardMode").equals("INSERT_OR_TAP")) {
                            checkCardMode = CheckCardMode.INSERT_OR_TAP;
                        } else if (hashtable.get("checkCardMode").equals("SWIPE_OR_INSERT_OR_TAP")) {
                            checkCardMode = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                        } else if (hashtable.get("checkCardMode").equals("MANUAL_PAN_ENTRY")) {
                            checkCardMode = CheckCardMode.MANUAL_PAN_ENTRY;
                        } else if (hashtable.get("checkCardMode").equals("QR_CODE")) {
                            checkCardMode = CheckCardMode.QR_CODE;
                        } else {
                            if (!hashtable.get("checkCardMode").equals("")) {
                                sc.notifyFailure(ErrorCode.INPUT_INVALID, "");
                                return;
                            }

                            checkCardMode = null;
                        }
                    }
                }
            }

            // Passed through to the task untouched, whatever its type.
            Object hashtableObj = hashtable.get("enableDisplayText");

            // The readiness checks come after the option parsing, so those input errors are
            // reported even when the device is busy, while terminal time and timeout errors are
            // reported only after these checks.
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            // terminalTime is optional, but when present it must be exactly 12 characters.
            if (terminalTime != null && terminalTime.length() != 12) {
                sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                return;
            }

            int checkCardTimeoutInt;
            int setAmountTimeoutInt;
            int selectApplicationTimeoutInt;
            int finalConfirmTimeoutInt;
            int onlineProcessTimeoutInt;

            // Unset timeouts fall back to defaults only when at least one timeout is given
            if (checkCardTimeout != null || setAmountTimeout != null
                    || selectApplicationTimeout != null
                    || onlineProcessTimeout != null
                    || finalConfirmTimeout != null
                    || pinEntryTimeout != null) {
                // Defaults applied when a timeout is absent or empty: checkCard 60, setAmount 30,
                // selectApplication 10, finalConfirm 10, onlineProcess 15, pinEntry 60. Example:
                // with only pinEntryTimeout "20" given, the other five take these values and all
                // six are range-checked.
                if (checkCardTimeout == null
                        || checkCardTimeout.equalsIgnoreCase("")) {
                    checkCardTimeoutInt = 60;
                } else {
                    try {
                        checkCardTimeoutInt = Integer.parseInt(checkCardTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                if (setAmountTimeout == null
                        || setAmountTimeout.equalsIgnoreCase("")) {
                    setAmountTimeoutInt = 30;
                } else {
                    try {
                        setAmountTimeoutInt = Integer.parseInt(setAmountTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                if (selectApplicationTimeout == null
                        || selectApplicationTimeout.equalsIgnoreCase("")) {
                    selectApplicationTimeoutInt = 10;
                } else {
                    try {
                        selectApplicationTimeoutInt = Integer.parseInt(selectApplicationTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                if (finalConfirmTimeout == null
                        || finalConfirmTimeout.equalsIgnoreCase("")) {
                    finalConfirmTimeoutInt = 10;
                } else {
                    try {
                        finalConfirmTimeoutInt = Integer.parseInt(finalConfirmTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                if (onlineProcessTimeout == null
                        || onlineProcessTimeout.equalsIgnoreCase("")) {
                    onlineProcessTimeoutInt = 15;
                } else {
                    try {
                        onlineProcessTimeoutInt = Integer.parseInt(onlineProcessTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                // pinEntryTimeoutInt is only validated; the task receives the pinEntryTimeout
                // string but not this parsed value.
                int pinEntryTimeoutInt;
                if (pinEntryTimeout == null
                        || pinEntryTimeout.equalsIgnoreCase("")) {
                    pinEntryTimeoutInt = 60;
                } else {
                    try {
                        pinEntryTimeoutInt = Integer.parseInt(pinEntryTimeout);
                    } catch (Exception e) {
                        sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                        return;
                    }
                }

                // Each timeout must be 0 to 65535, and one bad value rejects the whole request
                // with INPUT_OUT_OF_RANGE.
                if (checkCardTimeoutInt < 0 || checkCardTimeoutInt > 65535
                        || setAmountTimeoutInt < 0 || setAmountTimeoutInt > 65535
                        || selectApplicationTimeoutInt < 0 || selectApplicationTimeoutInt > 65535
                        || finalConfirmTimeoutInt < 0 || finalConfirmTimeoutInt > 65535
                        || onlineProcessTimeoutInt < 0 || onlineProcessTimeoutInt > 65535
                        || pinEntryTimeoutInt < 0 || pinEntryTimeoutInt > 65535) {
                    sc.notifyFailure(ErrorCode.INPUT_OUT_OF_RANGE, "");
                    return;
                }
            } else {
                // With no timeout given at all, each parsed timeout passed on is -1 and the
                // defaults above are not applied.
                setAmountTimeoutInt = -1;
                checkCardTimeoutInt = -1;
                selectApplicationTimeoutInt = -1;
                finalConfirmTimeoutInt = -1;
                onlineProcessTimeoutInt = -1;
            }

            // Stays null when terminalTime is absent; otherwise it holds the terminal time decoded
            // pairwise as in sendTerminalTime, so "010203040559" gives 1, 2, 3, 4, 5, 59.
            byte[] customDataBytes = null;
            if (terminalTime != null) {
                try {
                    customDataBytes = new byte[terminalTime.length() / 2];

                    for (int i = 0; i < terminalTime.length() - 1; i += 2) {
                        customDataBytes[i / 2] = (byte) (Integer.parseInt(terminalTime.substring(i, i + 2)) & 255);
                    }
                } catch (Exception e) {
                    sc.notifyFailure(ErrorCode.INPUT_INVALID_FORMAT, "");
                    return;
                }
            }

            // The task receives both the raw timeout strings and their parsed ints, plus the full
            // table, so it sees every key, including ones not validated here.
            StartTransactionTask startTransactionTask = new StartTransactionTask(sc, emvOption, checkCardMode,
                    terminalTime, checkCardTimeout, setAmountTimeout, selectApplicationTimeout,
                    finalConfirmTimeout, onlineProcessTimeout, pinEntryTimeout, orderID, customData,
                    hashtableObj, hashtable, customDataBytes, setAmountTimeoutInt, checkCardTimeoutInt,
                    selectApplicationTimeoutInt, finalConfirmTimeoutInt, onlineProcessTimeoutInt);

            new Thread(startTransactionTask).start();
        }
    }

    /**
     * Requests the EMV card data through DeviceCommandTask with code 2.
     */
    public final void getEmvCardData() {
        SwipeDeviceController sc = this.controller;
        if (sc.mode == ConnectionType.NONE) {
            sc.notifyFailure(ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else {
            if (!SwipeDeviceController.usingAudio) {
                sc.checkSession();
                if (!SwipeDeviceController.headsetReceiver.classLoader) {
                    SwipeDeviceController.notifyDeviceNotReady();
                    return;
                }
                if (AudioSettings.busy) {
                    sc.notifyFailure(ErrorCode.DEVICE_BUSY, "");
                    return;
                }
            }

            new Thread(new DeviceCommandTask(sc, 2)).start();
        }
    }

    /**
     * Declares the callbacks a host implements. Their names pair with the requests above, for
     * example onReturnDeviceInfo with getDeviceInfo, but no method in this class calls them
     * directly.
     */
    public interface DeviceListener {
        void onTransactionResult(TransactionResult result, String data);

        void onDeviceDisconnected();

        void onTransactionResultData(TransactionResult result, Hashtable data);

        void onWaitingForCard(CheckCardMode checkCardMode);

        void onVasResult(VasResult result, Hashtable data);

        void onNfcCardStatus(NfcCardStatus status, Hashtable data);

        void onTagStatus(TagStatus status);

        void onReturnTextList(String[] texts);

        void onBatteryLow(BatteryLevel level);

        void onSessionError(SessionError error, String message);

        void onReturnCheckCardResult(CheckCardResult result, Hashtable data);

        void onReturnOptionList(String[] options);

        void onError(ErrorCode errorCode, String message);

        void onRequestDisplayText(DisplayText displayText, String text);

        void onAudioError(AudioError error);

        void onReturnCapk(CAPKRecord capk);

        void onAudioDevicePlugged();

        void onAudioDeviceUnplugged();

        void onNoAudioDeviceDetected();

        void onRequestPinEntry();

        void onReturnApduData(byte[] data);

        void onDeviceConnected();

        void onReturnNfcDetectResult(Hashtable data);

        void onReturnApduResult(boolean success, String data);

        void onAudioAutoConfigCompleted();

        void onReturnEncryptedData(byte[] data);

        void onAudioInterrupted();

        void onReturnTerminalSettings(Hashtable data);

        void onReturnPinEntryResult(Hashtable data);

        void onReturnInjectSessionKeyResult(boolean success, String message);

        void onPinEntryCancelled();

        void onDeviceHere(boolean isHere);

        void onDeviceReset(boolean success, BBDeviceController.DeviceResetReason reason);

        void onDeviceResetAlert(int seconds);

        void onEnterStandbyMode();

        void onPowerButtonPressed();

        void onPowerConnected(BBDeviceController.PowerSource powerSource, BBDeviceController.BatteryStatus batteryStatus);

        void onPowerDisconnected(BBDeviceController.PowerSource powerSource);

        void onPowerDown();

        void onRequestAmountConfirm(Hashtable data);

        void onRequestClearDisplay();

        void onRequestFinalConfirm();

        void onRequestManualPanEntry(BBDeviceController.ManualPanEntryType manualPanEntryType);

        void onRequestOnlineProcess(String tlv);

        void onRequestSelectAccountType();

        void onRequestSelectApplication(ArrayList applications);

        void onRequestSetAmount();

        void onRequestStartEmv();

        void onRequestTerminalTime();

        void onReturnBatchData(String tlv);

        void onReturnCAPKList(List capkList);

        void onReturnCAPKLocation(String location);

        void onReturnCancelCheckCardResult(boolean success);

        void onReturnDeviceInfo(Hashtable deviceInfo);

        void onReturnEmvCardDataResult(boolean success, String tlv);

        void onReturnEmvCardNumber(boolean success, String cardNumber);

        void onReturnEmvReport(String tlv);

        void onReturnEmvReportList(Hashtable data);

        void onReturnEncryptDataResult(boolean success, Hashtable data);

        void onReturnEncryptPinResult(boolean success, Hashtable data);

        void onReturnNfcDataExchangeResult(boolean success, Hashtable data);

        void onReturnPowerOffIccResult(boolean success);

        void onReturnPowerOnIccResult(boolean success, String ksn, String atr, int atrLength);

        void onReturnReadAIDResult(Hashtable data);

        void onReturnReversalData(String tlv);

        void onReturnUpdateAIDResult(Hashtable data);

        void onReturnUpdateCAPKResult(boolean success);

        void onReturnUpdateTerminalSettingsResult(Hashtable data);

        void onSessionInitialized();

        void onUsbConnected();

        void onUsbDisconnected();

        void onReturnSetResult(boolean success, String message);

        void onDataTransferProgress(int progress, String message, boolean completed);

        void onReturnReadTagResult(TagStatus status, String data);

        void onRequestCardRemoval();

        void onAudioAutoConfigProgress(double progress);

        void onRequestInsertCard();

        void onReturnQrCode(String data);

        void onReturnRawData(byte[] data);

        void onSessionTimeout();

        void onReturnMessage(String message);
    }

    public enum VasResult {
        SUCCESS,
        VAS_DATA_NOT_FOUND,
        VAS_DATA_NOT_ACTIVATED,
        USER_INTERVENTION_REQUIRED,
        INCORRECT_COMMAND_DATA,
        UNSUPPORTED_APP_VERSION,
        NON_VAS_CARD_DETECTED
    }

    public enum VasMode {
        VAS,
        DUAL,
        SINGLE,
        PAYMENT
    }

    public enum SessionError {
        FIRMWARE_NOT_SUPPORTED,
        INVALID_SESSION,
        INVALID_VENDOR_TOKEN,
        SESSION_NOT_INITIALIZED
    }

    public enum ReadOrder {
        READ_1ST,
        READ_NEXT
    }

    public enum NfcCardStatus {
        WAITING_FOR_CARD,
        CARD_DETECTED,
        WAITING_CARD_REMOVAL,
        CARD_REMOVED,
        TIMEOUT,
        CARD_NOT_SUPPORTED,
        MULTIPLE_CARD_DETECTED
    }

    /**
     * The controller's mode. NONE fails every request except initSession, isDeviceHere,
     * sendVendorToken and sendSessionData, and startAudio and stopAudio require AUDIO.
     */
    public enum ConnectionType {
        NONE,
        AUDIO,
        USB
    }

    public enum PaddingMethod {
        ZERO_PADDING,
        PKCS7
    }

    public enum EncryptionMethod {
        TDES_ECB,
        TDES_CBC,
        AES_ECB,
        AES_CBC,
        AES_CMAC,
        MAC_ANSI_X9_9,
        MAC_ANSI_X9_19,
        MAC_METHOD_1,
        MAC_METHOD_2
    }

    public enum WorkingKeyType {
        TEK,
        TAK,
        TPK
    }

    public enum KeySource {
        BY_DEVICE_16_BYTES_RANDOM_NUMBER,
        BY_DEVICE_8_BYTES_RANDOM_NUMBER,
        BOTH,
        BY_SERVER_16_BYTES_WORKING_KEY,
        BY_SERVER_8_BYTES_WORKING_KEY,
        STORED_IN_DEVICE_16_BYTES_KEY
    }

    public enum AudioError {
        PHONE_NOT_SUPPORTED,
        INTERRUPTED
    }

    /**
     * updateTerminalSetting reports TLV_INCORRECT and TAG_NOT_ALLOWED_TO_ACCESS through the static
     * notifyError rather than through notifyFailure.
     */
    public enum TagStatus {
        SUCCESS,
        TAG_NOT_FOUND,
        LENGTH_INCORRECT,
        TLV_INCORRECT,
        BOOTLOADER_NOT_SUPPORT,
        TAG_NOT_ALLOWED_TO_ACCESS,
        USER_DEFINED_DATA_NOT_ENALBLED,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE,
        TAG_NOT_UPDATED,
        UNKNOWN
    }

    public enum IccCommandResult {
        SUCCESS,
        NOT_YET_POWER_ON,
        NO_RESPONSE
    }

    public enum BatteryLevel {
        LOW,
        CRITICALLY_LOW
    }

    public enum DisplayText {
        AMOUNT,
        AMOUNT_OK_OR_NOT,
        APPROVED,
        CALL_YOUR_BANK,
        CANCEL_OR_ENTER,
        CARD_ERROR,
        DECLINED,
        ENTER_AMOUNT,
        ENTER_PIN,
        INCORRECT_PIN,
        INSERT_CARD,
        NOT_ACCEPTED,
        PIN_OK,
        PLEASE_WAIT,
        PROCESSING_ERROR,
        REMOVE_CARD,
        USE_CHIP_READER,
        USE_MAG_STRIPE,
        TRY_AGAIN,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        TRANSACTION_TERMINATED,
        TRY_ANOTHER_INTERFACE,
        ONLINE_REQUIRED,
        PROCESSING,
        WELCOME,
        PRESENT_ONLY_ONE_CARD,
        CAPK_LOADING_FAILED,
        LAST_PIN_TRY,
        INSERT_OR_TAP_CARD,
        SELECT_ACCOUNT,
        APPROVED_PLEASE_SIGN,
        TAP_CARD_AGAIN,
        AUTHORISING,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARDS_DETECTED,
        TIMEOUT,
        APPLICATION_EXPIRED,
        FINAL_CONFIRM,
        SHOW_THANK_YOU,
        PIN_TRY_LIMIT_EXCEEDED,
        NOT_ICC_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        NO_EMV_APPS,
        CTL_NO_EMV_APPS,
        CTL_APP_NOT_SUPPORTED,
        CTL_TRANSACTION_LIMIT_EXCEEDED,
        INVALID_INPUT,
        TOO_MANY_TAPS,
        INCORRECT_CARD_DATA,
        ERROR_STATUS_WORD,
        CARD_IS_STILL_INSERTED
    }

    public enum TransactionResult {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCELED_OR_TIMEOUT,
        CAPK_FAIL,
        NOT_ICC,
        CARD_BLOCKED,
        DEVICE_ERROR,
        CARD_NOT_SUPPORTED,
        MISSING_MANDATORY_DATA,
        NO_EMV_APPS,
        INVALID_ICC_DATA,
        CONDITION_NOT_SATISFIED,
        APPLICATION_BLOCKED,
        ICC_CARD_REMOVED,
        CANCELED,
        TIMEOUT
    }

    /**
     * startEmv treats CASHBACK, which needs both amounts positive, and INQUIRY, which skips amount
     * checks, apart from the other six, which need a positive amount and zero cashback.
     */
    public enum TransactionType {
        GOODS,
        SERVICES,
        CASHBACK,
        INQUIRY,
        TRANSFER,
        PAYMENT,
        REFUND,
        CASH
    }

    public enum CheckCardResult {
        NONE,
        INSERTED_CARD,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        MAG_HEAD_FAIL,
        NO_RESPONSE,
        TRACK2_ONLY,
        NFC_TRACK2,
        USE_ICC_CARD,
        TAP_CARD_DETECTED,
        MANUAL_PAN_ENTRY,
        CARD_NOT_SUPPORTED
    }

    /**
     * startEmv matches strings against these exact names, while checkCard uses its own spellings
     * and converts enum values through CapkUtil.toCardMode.
     */
    public enum CheckCardMode {
        SWIPE,
        INSERT,
        TAP,
        SWIPE_OR_INSERT,
        SWIPE_OR_TAP,
        INSERT_OR_TAP,
        SWIPE_OR_INSERT_OR_TAP,
        MANUAL_PAN_ENTRY,
        QR_CODE
    }

    /**
     * Passed to notifyFailure throughout, with an empty message except for a few input errors that
     * add text such as "Invalid HEX string".
     */
    public enum ErrorCode {
        UNKNOWN,
        CMD_NOT_AVAILABLE,
        DEVICE_RESET,
        DEVICE_BUSY,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES,
        INPUT_INVALID,
        CASHBACK_NOT_SUPPORTED,
        COMM_ERROR,
        VOLUME_WARNING_NOT_ACCEPTED,
        FAIL_TO_START_AUDIO,
        COMM_LINK_UNINITIALIZED,
        INVALID_FUNCTION_IN_CURRENT_MODE,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        HARDWARE_NOT_SUPPORTED,
        TAMPER,
        PCI_ERROR,
        CONTACTLESS_ERROR,
        NOT_COMPATIBLE_ERROR,
        INTEGRITY_CHECK_ERROR
    }

    public enum OperationResult {
        SUCCESS,
        FAIL
    }

    /**
     * START is the default in startEmv when emvOption is absent, "" or "START".
     */
    public enum EmvOption {
        START,
        START_WITH_FORCE_ONLINE
    }
}
