/*
 * Writes each byte array to an output stream and flushes it at once. An IOException is logged on
 * the reader state and followed by a disconnect of the character set. close does nothing.
 */
package com.bbpos.bbdevice;

import java.io.IOException;
import java.io.OutputStream;

final class OutputStreamWriter extends DataWriter {

    public final OutputStream outputStream;

    public final CommandSession session;

    public OutputStreamWriter(CommandSession session, OutputStream outputStream) {
        this.session = session;
        this.outputStream = outputStream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void write(byte[] data) {
        CommandSession session = this.session;
        OutputStream outputStream = this.outputStream;
        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // On the checked platform type, outside extended mode, finalization and garbage
            // collection are requested after every successful write.
            if (CharacterSet.platform == CharacterSet.PlatformType.Payfun && !CommandSession.extendedMode) {
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
            }
        } catch (IOException e) {
            try {
                session.characterSet.readerState.log("Connection drop (3061)");
                // If logging or disconnecting throws, the original IOException's stack trace is
                // printed, and write still returns normally.
                session.characterSet.disconnect();
            } catch (Exception e2) {
                e.printStackTrace();
            }
        }
    }
}
