package com.bbpos.bbdevice;

import com.bbpos.bbdevice.CharacterSet.ErrorCode;
import java.util.ArrayList;

/**
 * Handles the device's reply to a CAPK update and reports exactly one outcome: an error or a
 * boolean result.
 */
class CapkUpdateHandler extends BaseCommandHandler {
    public final void handleResponse(ArrayList arrayList, boolean z) {
        int i;
        String str = TlvParser.find("DE", arrayList).value;
        TLV findTag = TlvParser.find("DF822D", arrayList);
        CharacterSet characterSet = this.session;
        String str2 = findTag.value;
        ErrorCode errorCode2 = ErrorCode.UNKNOWN;
        // DF822D takes priority over DE; when present it is decoded and reported as invalid input
        // even if DE also arrived.
        if (str2 != null) {
            characterSet.reportError(ErrorCode.INPUT_INVALID, ByteUtils.decode(str2));
        } else if (str != null) {
            try {
                // DE carries the result: 0 = success, 1 = failure
                int parseInt = Integer.parseInt(str, 16);
                // Any DE value other than 0 or 1, or a non-hex value, is reported as an unknown
                // error rather than as a result.
                if (parseInt == 0) {
                    i = 1;
                } else if (parseInt == 1) {
                    i = 0;
                } else {
                    characterSet.reportError(errorCode2, "");
                    return;
                }
                if (i != 0) {
                    characterSet.listener.onReturnUpdateCAPKResult(true);
                } else {
                    characterSet.listener.onReturnUpdateCAPKResult(false);
                }
            } catch (Exception unused) {
                characterSet.reportError(errorCode2, "");
            }
        } else {
            characterSet.reportError(errorCode2, "");
        }
    }

    protected CapkUpdateHandler() {
        super(null, null, null);
    }
}
