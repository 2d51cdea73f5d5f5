package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;

/**
 * Handles the reply to a display-string update and reports either an error or a result with an
 * optional message.
 */
class DisplayStringUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList arrayList, boolean z) {
        int i;
        // Unlike the CAPK handler, DF822D here does not override DE; it only supplies the failure
        // message.
        String str = TlvParser.find("DE", arrayList).value;
        String str2 = TlvParser.find("DF822D", arrayList).value;
        ErrorCode errorCode2 = ErrorCode.UNKNOWN;
        CharacterSet characterSet = this.session;
        if (str != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int parseInt = Integer.parseInt(str, 16);
                // Any DE value other than 0 or 1, or a non-hex value, ends in an unknown error
                // with no result callback.
                if (parseInt == 0) {
                    i = 1;
                } else if (parseInt == 1) {
                    i = 0;
                } else {
                    characterSet.reportError(errorCode2, "");
                    return;
                }
                if (i != 0) {
                    characterSet.listener.onReturnUpdateDisplayStringResult(true, "");
                    return;
                } else if (str2 != null) {
                    String decode = ByteUtils.decode(str2);
                    characterSet.listener.onReturnUpdateDisplayStringResult(false, decode);
                    return;
                } else {
                    characterSet.listener.onReturnUpdateDisplayStringResult(false, "");
                    return;
                }
            } catch (Exception unused) {
                characterSet.reportError(errorCode2, "");
                return;
            }
        } else {
            characterSet.reportError(errorCode2, "");
            return;
        }
    }

    protected DisplayStringUpdateHandler() {
        super(null, null, null);
    }
}
