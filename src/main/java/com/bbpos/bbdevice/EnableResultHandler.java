/*
 * Reads the DE status from a parsed response and tells the listener whether enabling succeeded,
 * passing true only for the hex value 0.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class EnableResultHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        var session = this.session;
        String status = TlvParser.find("DE", vars).value;
        try {
            int statusCode = Integer.parseInt(status, 16);
            if (statusCode == 0) {
                session.listener.notifyEnableResult(true);
            } else {
                session.listener.notifyEnableResult(false);
            }
        } catch (Exception ignore) {
            // A missing DE value makes parseInt throw, so it lands here too and reports false.
            session.listener.notifyEnableResult(false);
        }
    }

    protected EnableResultHandler() {
        super(null, null, null);
    }
}
