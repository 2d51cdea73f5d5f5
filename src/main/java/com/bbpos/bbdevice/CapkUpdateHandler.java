/*
 * Turns the device's reply to a CAPK update into one listener callback or one error report.
 * handleResponse reads the DE status tag and the DF822D message tag from the parsed TLV list. A
 * DF822D message is reported as an INPUT_INVALID error. Otherwise DE decides between a true and a
 * false result, and any other case becomes an UNKNOWN error on the session.
 */
package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;

class CapkUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        int succeeded;
        String statusValue = TlvParser.find("DE", vars).value;
        TLV errorMessageTag = TlvParser.find("DF822D", vars);
        CharacterSet characterSet = this.session;
        String errorMessageValue = errorMessageTag.value;
        ErrorCode unknownError = ErrorCode.UNKNOWN;
        // The message is checked before the status, so a reply that carries both tags is reported
        // as invalid input even when DE says success.
        if (errorMessageValue != null) {
            characterSet.reportError(ErrorCode.INPUT_INVALID, ByteUtils.decode(errorMessageValue));
        } else if (statusValue != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int status = Integer.parseInt(statusValue, 16);
                if (status == 0) {
                    succeeded = 1;
                } else if (status == 1) {
                    succeeded = 0;
                } else {
                    // Any other status, such as "02", reports an error and returns without calling
                    // the listener.
                    characterSet.reportError(unknownError, "");
                    return;
                }
                if (succeeded != 0) {
                    characterSet.listener.onReturnUpdateCAPKResult(true);
                } else {
                    characterSet.listener.onReturnUpdateCAPKResult(false);
                }
            } catch (Exception unused) {
                characterSet.reportError(unknownError, "");
            }
        } else {
            characterSet.reportError(unknownError, "");
        }
    }

    protected CapkUpdateHandler() {
        super(null, null, null);
    }
}
