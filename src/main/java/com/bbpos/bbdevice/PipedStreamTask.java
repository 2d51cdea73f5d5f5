/*
 * Pairs a session with a piped input stream and a 40 ms poll interval. cancel just sets the
 * cancelled flag and does not close the pipe.
 */
package com.bbpos.bbdevice;

import java.io.PipedInputStream;

final class PipedStreamTask extends CancellableTask {

    public final CommandSession session;

    public final PipedInputStream inputStream;

    public boolean cancelled = false;

    public int pollInterval = 40;

    public PipedStreamTask(CommandSession session, PipedInputStream pipedInputStream) {
        this.session = session;
        this.inputStream = pipedInputStream;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }
}
