/*
 * Registers itself as the transport's data sink when constructed and forwards each delivered byte
 * array to the session's sendBytes. Its cancel does nothing.
 */
package com.bbpos.bbdevice;

final class DataSinkTask extends CancellableTask {

    public final CommandSession session;

    public DataSinkTask(CommandSession session, Transport transport) {
        this.session = session;
        transport.dataSink = this;
    }

    @Override
    public final void cancel() {
    }

    public final void deliver(byte[] data) {
        this.session.sendBytes(data);
    }
}
