/*
 * Turns the device's reply to a VirtuCrypt PEDIC command into a listener callback carrying a
 * success flag and a result map. The map gets a decoded "errorMessage" only when the command
 * failed and DF822D is present. A non-hex or out-of-range status becomes an UNKNOWN error.
 */
package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;
import java.util.Hashtable;

class VirtuCryptPedicHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        ErrorCode unknownError = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        String statusValue = TlvParser.find("DE", vars).value;
        String errorMessageValue = TlvParser.find("DF822D", vars).value;
        // Without DE the method returns without any callback and without reporting an error.
        if (statusValue != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int status = Integer.parseInt(statusValue, 16);
                boolean success = false;
                if (status == 0) {
                    success = true;
                } else if (status != 1) {
                    characterSet.reportError(unknownError, "");
                    return;
                }
                Hashtable result = new Hashtable();
                // On success the map stays empty even if DF822D is present.
                if (!success && errorMessageValue != null) {
                    result.put("errorMessage", ByteUtils.decode(errorMessageValue));
                }
                characterSet.listener.onReturnVirtuCryptPEDICommandResult(success, result);
            } catch (Exception unused) {
                // This also catches exceptions from ByteUtils.decode and from the listener
                // callback.
                characterSet.reportError(unknownError, "");
            }
        }
    }

    protected VirtuCryptPedicHandler() {
        super(null, null, null);
    }
}
