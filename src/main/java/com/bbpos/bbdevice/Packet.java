/*
 * Base type for everything SendLoop plays: a fixed type byte, a subtype byte that callers may
 * change, and the bytes to play, which come from getData.
 */
package com.bbpos.bbdevice;

// ── Packet ────────────────────────────────────────────────────────────────────

abstract class Packet {
    public static final byte[] KEY_A = {0x41, 0x22, (byte)0xAD, (byte)0xF2,
                                         (byte)0xAD, 0x71, (byte)0xA2, 0x67};
    public static final byte[] KEY_B = {0x06, (byte)0xD8, (byte)0x89, (byte)0xBD};

    public final byte type;
    /**
     * Not final, because sendCommand sets it to 1 on the clones it resends.
     */
    public byte subtype;

    public Packet(byte type, byte subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public final byte getType() {
        return type;
    }

    public final byte getSubtype() {
        return subtype;
    }

    @Override
    public abstract Packet clone();

    public abstract byte[] getData();
}
