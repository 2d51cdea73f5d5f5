/*
 * Encodes a command as an encrypted frame: the 0xF1 marker, the id and the parameter are followed
 * by a checksum of those three bytes, and the whole frame is encrypted through CipherProvider,
 * which needs a session set beforehand.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;

final class CryptoCommand extends Packet {
    protected CryptoCommand() {
        super((byte) 0, (byte) 0);
    }

    private CryptoCommand(byte commandId, byte commandParam) {
        super(commandId, commandParam);
    }

    /**
     * Copies only the id and the parameter, the sole state this class holds.
     */
    @Override
    public final Packet clone() {
        return new CryptoCommand(this.commandId, this.commandParam);
    }

    @Override
    public final byte[] getData() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0xf1);
        stream.write(this.commandId);
        stream.write(this.commandParam);

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(0xf1);
        header.write(this.commandId);
        header.write(this.commandParam);

        // The checksum covers the three header bytes only, so id 2 with param 0 yields the frame
        // F1 02 00 followed by the checksum bytes.
        stream.write(Checksum2.compute(header.toByteArray()));
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        framed.write(header.toByteArray(), 0, header.size());
        framed.write(Checksum2.compute(header.toByteArray()));
        HexUtil.dump(framed.toByteArray());
        Object session = CipherProvider.session;
        HexUtil.dump(framed.toByteArray());
        // throws if no cipher session is set
        session.getClass();
        return CipherProvider.encrypt(stream.toByteArray());
    }

    public static final byte[] DEFAULT_SEED = {-31, 65, -90, 27, -18, -4, 29, 23};
    public static final byte[] HEADER_KEY = {-30, 43, 84, -32};
}
