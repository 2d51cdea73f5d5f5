/*
 * Handles two responses of the phone number entry flow. handleResponse checks the start reply: a
 * DF35 value of 0 reports a CANCEL entry, a value of 1 in DF35 or DE reports that the command is
 * unavailable, and other or unparsable values report UNKNOWN. handlePhoneNumberResult reads the
 * entry outcome and answers the device through note, with byte 0 for a recognized outcome and 12
 * otherwise. It passes the result and digits to the listener's notifyPinEntryResult only when not
 * polling.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class PhoneNumberHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        String deValue = TlvParser.find("DE", vars).value;
        String df35Value = TlvParser.find("DF35", vars).value;
        CharacterSet.ErrorCode notSupported = CharacterSet.ErrorCode.CMD_NOT_AVAILABLE;
        CharacterSet.ErrorCode errorCode = CharacterSet.ErrorCode.UNKNOWN;
        try {
            // DF35 is checked first, so a response carrying both tags ignores DE.
            if (df35Value != null) {
                int statusValue = Integer.parseInt(df35Value, 16);
                switch (statusValue) {
                    case 0:
                        session.listener.notifyPinEntryResult(BBDeviceController.PhoneEntryResult.CANCEL, "");
                        return;
                    case 1:
                        session.reportError(notSupported, "The connected reader or the loaded firmware version does not support this command " + "startGetPhoneNumber");
                        return;
                    default:
                        session.reportError(errorCode, "");
                        return;
                }
            } else if (deValue != null) {
                int statusValue = Integer.parseInt(deValue, 16);
                switch (statusValue) {
                    case 0:
                        // A DE status of 0 returns without calling the listener or reporting an
                        // error.
                        break;
                    case 1:
                        session.reportError(notSupported, "The connected reader or the loaded firmware version does not support this command " + "startGetPhoneNumber");
                        return;
                    default:
                        session.reportError(errorCode, "");
                        return;
                }
            } else {
                // With neither tag present, UNKNOWN is reported.
                session.reportError(errorCode, "");
                return;
            }
            return;
        } catch (Exception ignore) {
            // Reached when a present value is not valid hex.
            session.reportError(errorCode, "");
            return;
        }
    }

    public final void handlePhoneNumberResult(final ArrayList vars, final boolean fromPolling) {
        String df35Value = TlvParser.find("DF35", vars).value;
        String df56Value = TlvParser.find("DF56", vars).value;
        String df2dValue = TlvParser.find("DF2D", vars).value;
        // Starts as CANCEL so that status 3 needs no assignment.
        BBDeviceController.PhoneEntryResult entryResult = BBDeviceController.PhoneEntryResult.CANCEL;
        try {
            // As in handleResponse, DF35 outranks DF56; here DF35 0 sends byte 0 and, outside
            // polling, notifies CANCEL, while 1 reports the command unavailable even during
            // polling.
            if (df35Value != null) {
                int df35Status = Integer.parseInt(df35Value, 16);
                switch (df35Status) {
                    case 0:
                        note.send(CommandCode.PHONE_NUMBER, (byte) 0, null);
                        if (!fromPolling) {
                            session.listener.notifyPinEntryResult(BBDeviceController.PhoneEntryResult.CANCEL, "");
                        }
                        return;
                    case 1:
                        note.send(CommandCode.PHONE_NUMBER, (byte) 0, null);
                        session.reportError(CharacterSet.ErrorCode.CMD_NOT_AVAILABLE, "The connected reader or the loaded firmware version does not support this command startGetPhoneNumber");
                        return;
                    default:
                        // An unrecognized DF35 value sends 12 but tells the listener nothing.
                        note.send(CommandCode.PHONE_NUMBER, (byte) 12, null);
                        return;
                }
            } else if (df56Value != null) {
                int df56Status = Integer.parseInt(df56Value, 16);
                switch (df56Status) {
                    case 0:
                        // Status 0 counts as ENTERED only when DF2D digits are present; without
                        // them the response is answered with 12 and dropped.
                        if (df2dValue != null) {
                            // each byte of the number is appended as its decimal value
                            byte[] phoneHex = HexUtil.hexToBytes(df2dValue);
                            df2dValue = "";
                            for (int i = 0; i < phoneHex.length; i++) {
                                // For example, DF2D 0509 yields bytes 5 and 9 and the string 59.
                                df2dValue += (int) phoneHex[i];
                            }
                            entryResult = BBDeviceController.PhoneEntryResult.ENTERED;
                            break;
                        } else {
                            note.send(CommandCode.PHONE_NUMBER, (byte) 12, null);
                            return;
                        }
                    case 1:
                        entryResult = BBDeviceController.PhoneEntryResult.TIMEOUT;
                        break;
                    case 2:
                        entryResult = BBDeviceController.PhoneEntryResult.WRONG_LENGTH;
                        break;
                    case 3:
                        // stays CANCEL
                        break;
                    case 4:
                        entryResult = BBDeviceController.PhoneEntryResult.BYPASS;
                        break;
                    default:
                        note.send(CommandCode.PHONE_NUMBER, (byte) 12, null);
                        return;
                }
                // Every DF56 status from 0 to 4 that reaches here is answered with 0, and the
                // listener gets an empty string instead of null for outcomes such as TIMEOUT that
                // carry no digits.
                note.send(CommandCode.PHONE_NUMBER, (byte) 0, null);
                if (!fromPolling) {
                    if (df2dValue == null) {
                        df2dValue = "";
                    }
                    session.listener.notifyPinEntryResult(entryResult, df2dValue);
                }
                return;
            } else {
                // With neither DF35 nor DF56, or on invalid hex, the device gets 12 and no error
                // is reported.
                note.send(CommandCode.PHONE_NUMBER, (byte) 12, null);
                return;
            }
        } catch (Exception ignore) {
            note.send(CommandCode.PHONE_NUMBER, (byte) 12, null);
            return;
        }
    }

    protected PhoneNumberHandler() {
        super(null, null, null);
    }
}
