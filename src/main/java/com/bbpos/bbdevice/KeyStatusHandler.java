/*
 * Maps the DF853F key value of a response to function keys F1 to F4 and answers the device on note
 * for KEY_STATUS. A recognized key sends byte 0 and, outside polling, notifies the listener. Any
 * other outcome sends byte 12 and reports UNKNOWN, whether polling or not.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class KeyStatusHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        String keyStatusValue = TlvParser.find("DF853F", vars).value;
        CharacterSet.ErrorCode errorCode = CharacterSet.ErrorCode.UNKNOWN;
        if (keyStatusValue != null) {
            try {
                int keyStatus = Integer.parseInt(keyStatusValue, 16);
                // The value is parsed as hex, so 04 selects F4, while 0A is 10 and falls to the
                // default.
                switch (keyStatus) {
                    case 1:
                        note.send(CommandCode.KEY_STATUS, (byte) 0, null);
                        // A polled response is still answered with 0 but raises no key event.
                        if (!fromPolling) {
                            session.listener.notifyKeyStatus(BBDeviceController.FunctionKey.F1);
                        }
                        return;
                    case 2:
                        note.send(CommandCode.KEY_STATUS, (byte) 0, null);
                        if (!fromPolling) {
                            session.listener.notifyKeyStatus(BBDeviceController.FunctionKey.F2);
                        }
                        return;
                    case 3:
                        note.send(CommandCode.KEY_STATUS, (byte) 0, null);
                        if (!fromPolling) {
                            session.listener.notifyKeyStatus(BBDeviceController.FunctionKey.F3);
                        }
                        return;
                    case 4:
                        note.send(CommandCode.KEY_STATUS, (byte) 0, null);
                        if (!fromPolling) {
                            session.listener.notifyKeyStatus(BBDeviceController.FunctionKey.F4);
                        }
                        return;
                    default:
                        note.send(CommandCode.KEY_STATUS, (byte) 12, null);
                        session.reportError(errorCode, "");
                }
            } catch (Exception ignore) {
                // Catches values that are not valid hex and treats them the same as an unknown
                // key.
                note.send(CommandCode.KEY_STATUS, (byte) 12, null);
                session.reportError(errorCode, "");
            }
        } else {
            // An absent key value is handled like an invalid one.
            note.send(CommandCode.KEY_STATUS, (byte) 12, null);
            session.reportError(errorCode, "");
        }
    }

    protected KeyStatusHandler() {
        super(null, null, null);
    }
}
