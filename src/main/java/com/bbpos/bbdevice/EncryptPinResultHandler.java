/*
 * Turns the response to a PIN encryption request into one listener callback or a reported error.
 * The DE status decides the path. A status of 1 sends a failure map that holds only an optional
 * decoded error message. Any other nonzero status, or one that is not valid hex, reports UNKNOWN.
 * A status of 0, or no status at all, falls through to build a map of epb, ksn, randomNumber and
 * encWorkingKey, each left empty when its tag is missing.
 */
package com.bbpos.bbdevice;

import java.util.ArrayList;
import java.util.Hashtable;

class EncryptPinResultHandler extends BaseCommandHandler {

    public final void handleResponse(ArrayList vars, boolean fromPolling) {
        CharacterSet.ErrorCode errorCode = CharacterSet.ErrorCode.UNKNOWN;
        String statusValue = TlvParser.find("DE", vars).value;
        String epb = TlvParser.find("CE", vars).value;
        String ksn = TlvParser.find("DF05", vars).value;
        String randomNumber = TlvParser.find("CA", vars).value;
        String encWorkingKey = TlvParser.find("DF5C", vars).value;
        String errorMessageValue = TlvParser.find("DF822D", vars).value;
        // Stays false unless no error message arrives and either a 0 status or an EPB was seen.
        var success = false;
        var hasResult = false;
        if (statusValue != null) {
            try {
                int status = Integer.parseInt(statusValue, 16);
                if (status != 0) {
                    if (status != 1) {
                        session.reportError(errorCode, "");
                        return;
                    } else {
                        var failResult = new Hashtable();
                        if (errorMessageValue != null) {
                            failResult.put("errorMessage", ByteUtils.decode(errorMessageValue));
                        }
                        session.listener.onReturnEncryptPinResult(false, failResult);
                        return;
                    }
                }
            } catch (Exception ignore) {
                session.reportError(errorCode, "");
                return;
            }
            // a status of 0 counts as a result even without an EPB
            hasResult = true;
        }
        // Without DE, an EPB alone marks the response as a result; for example, no DE and no CE
        // gives success false with four empty strings.
        if (epb != null) {
            hasResult = true;
        }
        String epbValue;
        if (epb != null) {
            epbValue = epb;
        } else {
            epbValue = "";
        }
        String ksnValue;
        if (ksn != null) {
            ksnValue = ksn;
        } else {
            ksnValue = "";
        }
        String randomNumberValue;
        if (randomNumber != null) {
            randomNumberValue = randomNumber;
        } else {
            randomNumberValue = "";
        }
        String encWorkingKeyValue;
        if (encWorkingKey != null) {
            encWorkingKeyValue = encWorkingKey;
        } else {
            encWorkingKeyValue = "";
        }
        var result = new Hashtable();
        result.put("epb", epbValue);
        result.put("ksn", ksnValue);
        result.put("randomNumber", randomNumberValue);
        result.put("encWorkingKey", encWorkingKeyValue);
        // An error message forces success to false even when status 0 and an EPB are present,
        // though the values are still returned in the map.
        if (errorMessageValue != null) {
            String errMsg = ByteUtils.decode(errorMessageValue);
            result.put("errorMessage", errMsg);
        } else {
            success = hasResult;
        }
        session.listener.onReturnEncryptPinResult(success, result);
    }

    protected EncryptPinResultHandler() {
        super(null, null, null);
    }
}
