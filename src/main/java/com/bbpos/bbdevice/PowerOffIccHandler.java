/*
 * Reports the result of powering off the ICC from the DE status: 0 passes true and 1 passes false
 * to the listener, while any other value reports UNKNOWN. A missing or non-hex status makes
 * parseInt throw, which is caught and reported the same way.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class PowerOffIccHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        var errorCode = CharacterSet.ErrorCode.UNKNOWN;
        var session = this.session;
        String status = TlvParser.find("DE", vars).value;
        try {
            var statusCode = Integer.parseInt(status, 16);
            boolean success;
            switch (statusCode) {
                case 0:
                    success = true;
                    break;
                case 1:
                    success = false;
                    break;
                default:
                    session.reportError(errorCode, "");
                    return;
            }
            session.listener.onReturnPowerOffIccResult(success);
        } catch (Exception ignore) {
            session.reportError(errorCode, "");
            return;
        }
    }

    protected PowerOffIccHandler() {
        super(null, null, null);
    }
}
