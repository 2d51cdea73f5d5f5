/*
 * Validates a CoreTerminal's settings before REST calls and holds shared constants: a timeout and
 * error-code strings, with operation-name aliases that reuse those strings. validateTerminal
 * checks the terminal in a fixed order and throws a CoreException for the first failure.
 * checkIfSdkIsInitiated runs the same checks but rethrows that checked exception through
 * throwUnchecked, so its callers need not declare it.
 */
package com.elvevo.core.admin.rest;

import com.google.gson.Gson;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;

class RestConnectorBase {

    private static final Gson gson = new Gson();
    /**
     * 30000 milliseconds is 30 seconds; CONNECT_TIMEOUT copies the same value widened to long.
     */
    public static final int TIMEOUT_MS = 30000;
    public static final long CONNECT_TIMEOUT = TIMEOUT_MS;

    public static final String SALE_ERROR_CODE = "ERROR_SALE";
    public static final String REFUND_ERROR_CODE = "ERROR_REFUND";
    public static final String REVERSAL_ERROR_CODE = "ERROR_REVERSAL";
    public static final String REPORTING_ERROR_CODE = "ERROR_REPORTING";
    public static final String SETTINGS_ERROR_CODE = "ERROR_SETTINGS";
    public static final String DEVICE_SETTINGS_ERROR_CODE = "ERROR_DEVICE_SETTINGS";
    public static final String UPDATE_ERROR_CODE = "ERROR_UPDATE";
    public static final String SECURE_CARD_ERROR_CODE = "ERROR_SECURE_CARD";

    /**
     * Operation names carried as CoreException details; each is the error event it is reported
     * as.
     */
    public static final String Sale = SALE_ERROR_CODE;
    public static final String Refund = REFUND_ERROR_CODE;
    public static final String Reverse = REVERSAL_ERROR_CODE;
    public static final String ListTransactions = REPORTING_ERROR_CODE;
    public static final String GetSettings = SETTINGS_ERROR_CODE;
    public static final String UpdateTerminal = UPDATE_ERROR_CODE;
    public static final String ManageSecureCard = SECURE_CARD_ERROR_CODE;
    public static final String UnknownSupportDevice = DEVICE_SETTINGS_ERROR_CODE;

    /**
     * validateTerminal for callers that declare no checked exception: its CoreException is
     * thrown unchanged.
     */
    public static void checkIfSdkIsInitiated(CoreTerminal terminal, boolean hasCurrency) {
        try {
            validateTerminal(terminal, hasCurrency);
        } catch (CoreException e) {
            // The explicit type argument makes T RuntimeException, so the compiler accepts this
            // call without a throws clause. The cast is erased at run time, so the original
            // CoreException itself propagates.
            RestConnectorBase.<RuntimeException>throwUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Checks run in this order and stop at the first failure: a null terminal, a null or empty API
     * key, a null or empty terminal id, then a null currency code only when hasCurrency is false.
     * Every failure carries SETTINGS_ERROR_CODE. For example, a terminal with API key "k" and
     * terminal id "" throws with CoreError.SETTINGS_MISSING.
     */
    public static void validateTerminal(CoreTerminal terminal, boolean hasCurrency) throws CoreException {
        if (terminal == null) {
            throw new CoreException(CoreError.INCORRECT_SETTINGS_TERMINAL, "Terminal can not be null.", SETTINGS_ERROR_CODE);
        } else {
            String apiKey = terminal.getApiKey();
            if (apiKey == null || apiKey.isEmpty()) {
                throw new CoreException(CoreError.INCORRECT_API_KEY, "API Key can not be null or empty.", SETTINGS_ERROR_CODE);
            }

            String terminalId = terminal.getTerminalId();
            if (terminalId == null || terminalId.isEmpty()) {
                throw new CoreException(CoreError.SETTINGS_MISSING, "TerminalId can not be null or empty.", SETTINGS_ERROR_CODE);
            }

            if (!hasCurrency && terminal.getCurrencyCode() == null) {
                throw new CoreException(CoreError.ERROR_CURRENCY_NOT_SUPPORTED, "Currency can not be null.", SETTINGS_ERROR_CODE);
            }
        }
    }
}
