/*
 * Base for device commands that carry a one-byte id and a one-byte parameter, with the parameter
 * left mutable after construction; subclasses supply the wire encoding through toBytes and a copy
 * through clone.
 */
package com.bbpos.bbdevice;

abstract class CommandBase {
    public final byte commandId;
    public byte commandParam;
    public static final byte[] DEFAULT_KEY = {-59, -9, 42, 108};

    public CommandBase(byte commandId, byte commandParam) {
        this.commandId = commandId;
        this.commandParam = commandParam;
    }

    public final byte getCommandId() {
        return this.commandId;
    }

    public abstract byte[] toBytes();

    @Override
    public abstract CommandBase clone();
}
