/*
 * Mutable result record. It starts not valid, not successful, with empty result and message
 * strings and an UNKNOWN error, and callers fill in the public fields.
 */
package com.bbpos.bbdevice;

class OperationResult {

    public OperationResult() {
        valid = false;
        success = false;
        result = "";
        errorMessage = "";
        errorStatus = BBDeviceController.Error.UNKNOWN;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("BB_Result{valid=").append(valid).append("success=").append(success).append(", result='").append(result).append('\'').append(", errorMessage='").append(errorMessage).append('\'').append(", errorStatus=").append(errorStatus).append('}').toString();
    }

    public boolean valid;
    public boolean success;
    public String result;
    public String errorMessage;
    public BBDeviceController.Error errorStatus;
}
