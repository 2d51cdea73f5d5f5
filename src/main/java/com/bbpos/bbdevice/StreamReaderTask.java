/*
 * Pairs a session with an input stream and a 120 ms poll interval set in the constructor. cancel
 * just sets the cancelled flag and leaves the stream open.
 */
package com.bbpos.bbdevice;

import java.io.InputStream;

final class StreamReaderTask extends CancellableTask {

    public final CommandSession session;

    public InputStream inputStream;

    public boolean cancelled;

    public int pollInterval;

    public StreamReaderTask(CommandSession session, InputStream inputStream) {
        this.cancelled = false;
        this.pollInterval = 120;
        this.session = session;
        this.inputStream = inputStream;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }
}
