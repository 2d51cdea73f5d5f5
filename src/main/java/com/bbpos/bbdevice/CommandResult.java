/*
 * Holds a command outcome code and message, starting as SKIP with an empty message until they are
 * set.
 */
package com.bbpos.bbdevice;

class CommandResult {

    public ResultCode code = ResultCode.SKIP;

    public String message = "";

    public enum ResultCode {
        SUCCESS,
        FAIL,
        SKIP
    }

    public final ResultCode getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
