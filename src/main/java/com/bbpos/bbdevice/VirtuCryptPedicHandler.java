package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handles a VirtuCrypt PEDIC command reply, reporting a success flag with a table that may hold an
 * error message.
 */
class VirtuCryptPedicHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList arrayList, boolean z) {
        ErrorCode errorCode22 = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        String str = TlvParser.find("DE", arrayList).value;
        String str2 = TlvParser.find("DF822D", arrayList).value;
        // A missing DE produces no callback at all, not even an error.
        if (str != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int parseInt = Integer.parseInt(str, 16);
                boolean z2 = false;
                if (parseInt == 0) {
                    z2 = true;
                } else if (parseInt != 1) {
                    characterSet.reportError(errorCode22, "");
                    return;
                }
                Hashtable hashtable = new Hashtable();
                // "errorMessage" is added only on failure and only when DF822D is present, so a
                // success always sends an empty table.
                if (!z2 && str2 != null) {
                    hashtable.put("errorMessage", ByteUtils.decode(str2));
                }
                characterSet.listener.onReturnVirtuCryptPEDICommandResult(z2, hashtable);
            } catch (Exception unused) {
                characterSet.reportError(errorCode22, "");
            }
        }
    }

    protected VirtuCryptPedicHandler() {
        super(null, null, null);
    }
}
