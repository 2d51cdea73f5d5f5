/*
 * Forwards any reprint response to the listener's notifyReprint, ignoring its contents and the
 * polling flag.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;

class ReprintHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        session.listener.notifyReprint();
    }

    protected ReprintHandler() {
        super(null, null, null);
    }
}
