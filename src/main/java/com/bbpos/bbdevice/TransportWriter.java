/*
 * Passes each write straight to the transport's sendBytes while holding the transport's monitor,
 * so it cannot run alongside other code synchronized on that transport. close does nothing.
 */
package com.bbpos.bbdevice;

final class TransportWriter extends DataWriter {

    public final Transport transport;

    public TransportWriter(Transport transport) {
        this.transport = transport;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void write(byte[] data) {
        Transport transport = this.transport;
        synchronized (transport) {
            transport.sendBytes(data);
        }
    }
}
