/*
 * Pairs a session with an input stream and a 100 ms poll interval. cancel only sets the cancelled
 * flag and leaves the stream open.
 */
package com.bbpos.bbdevice;

import java.io.InputStream;

final class InputStreamTask extends CancellableTask {

    public final CommandSession session;

    public final InputStream inputStream;

    public boolean cancelled = false;

    public int pollInterval = 100;

    public InputStreamTask(CommandSession session, InputStream inputStream) {
        this.session = session;
        this.inputStream = inputStream;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }
}
