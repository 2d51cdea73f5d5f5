/*
 * Turns the device's reply to a display-string update into a listener result made of a success
 * flag and a message. DE alone decides the outcome, and DF822D is used only as the failure text. A
 * missing, non-hex or out-of-range status becomes an UNKNOWN error instead.
 */
package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;

class DisplayStringUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        int succeeded;
        String statusValue = TlvParser.find("DE", vars).value;
        String errorMessageValue = TlvParser.find("DF822D", vars).value;
        ErrorCode unknownError = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        // A reply that has a DF822D message but no DE tag is reported as UNKNOWN, and the message
        // is dropped.
        if (statusValue != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int status = Integer.parseInt(statusValue, 16);
                if (status == 0) {
                    succeeded = 1;
                } else if (status == 1) {
                    succeeded = 0;
                } else {
                    characterSet.reportError(unknownError, "");
                    return;
                }
                // On success "" is passed even if DF822D is present, because the message is
                // decoded only on the failure path.
                if (succeeded != 0) {
                    characterSet.listener.onReturnUpdateDisplayStringResult(true, "");
                    return;
                } else if (errorMessageValue != null) {
                    characterSet.listener.onReturnUpdateDisplayStringResult(false, ByteUtils.decode(errorMessageValue));
                    return;
                } else {
                    characterSet.listener.onReturnUpdateDisplayStringResult(false, "");
                    return;
                }
            } catch (Exception unused) {
                // This also catches anything thrown by ByteUtils.decode or by the listener
                // callbacks, since both run inside the try.
                characterSet.reportError(unknownError, "");
                return;
            }
        } else {
            characterSet.reportError(unknownError, "");
            return;
        }
    }

    protected DisplayStringUpdateHandler() {
        super(null, null, null);
    }
}
