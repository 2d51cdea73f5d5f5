package com.bbpos.bbdevice;

import java.util.ArrayList;

/**
 * Base of the second engine's reply handlers: each reads the TLV elements of one reply of its
 * command, reports to the session's listener and, where the command asks for it, acknowledges the
 * reply through note.
 */
abstract class BaseCommandHandler {
    /**
     * The session whose listener this handler reports to.
     */
    protected final CharacterSet session;
    /**
     * Acknowledges replies; CommandSession.send gives the status bytes used.
     */
    protected final CommandSession note;
    protected final CommandCode command;

    protected BaseCommandHandler(CharacterSet session, CommandSession note, CommandCode command) {
        this.session = session;
        this.note = note;
        this.command = command;
    }

    /**
     * fromPolling: the reply was fetched by polling, so the listener is not told again.
     */
    abstract void handleResponse(ArrayList vars, boolean fromPolling);
}
