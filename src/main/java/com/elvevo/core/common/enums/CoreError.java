package com.elvevo.core.common.enums;

/**
 * Error codes reported by the SDK. Constants are referenced by name, so renaming one breaks every
 * caller, and reordering changes ordinal() values for any code that stores or compares them.
 */
public enum CoreError {

    /**
     * It should never happen.
     */
    ERROR_UNKNOWN,

    /**
     * JWT Token provided was not authorized
     */
    ERROR_AUTHENTICATION_TOKEN,

    /**
     * These error codes carry no description here, so their meaning comes only from where they are
     * raised.
     */
    ERROR_CURRENCY_NOT_SUPPORTED,
    ERROR_TRANSACTION,
    ERROR_SERVER,

    ERROR_TIMEOUT,
    ERROR_NETWORK,
    VALIDATION_ERROR,
    ERROR_JSON,
    INCORRECT_SETTINGS_TERMINAL,
    INCORRECT_SETTINGS_SECRET,
    INCORRECT_SETTINGS,
    ERROR_SIGNATURE_NULL,
    ERROR_ORDER_ALREADY_PROCESSED,
    SETTINGS_MISSING,
    ERROR_CONNECTION,

    /**
     * occurs when device type parameter is missing or invalid
     */
    DEVICE_TYPE_MISSING,

    /**
     * occurs when device type parameter exists, but is not supported by Terminal
     */
    DEVICE_NOT_SUPPORTED_BY_TERMINAL,

    /**
     * occurs when CHP Tauth decryption fails, most likely, this means device was not registered on the CHP
     */
    DECRYPTION_FAILED_DEVICE_NOT_REGISTERED,

    /**
     * returned when terminal rejects refund transaction
     */
    CANT_REFUND_TRANSACTION,

    /**
     * returned when SelfTest method is called while CorePay is not in testmode
     */
    SELFTEST_MODE_NOT_SET,

    /**
     * occurs when resource file is not found
     */
    RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND,

    /**
     * returned when there are some problems with resource file with configuration
     */
    INVALID_RESOURCE_FILE,

    /**
     * occurs when terminal does not allow CHP
     */
    TERMINAL_DOES_NOT_ALLOW_CHP,

    /**
     * occurs if refund amount is either invalid or greater than max allowed amount (sale + tip) or 0
     */
    INVALID_REFUND_AMOUNT,

    /**
     * occurs when terminal is not allowed to process unreferenced refunds, but user tried to create it
     */
    UNREFERENCED_REFUND_SHOULD_BE_ENABLED,

    /**
     * occurs when client sends more requests in a certain timeframe than terminal/account is allowed to
     */
    VALIDATION_LIMIT_REACHED,

    /**
     * occurs when client tries to apply api 'applyTax' on coreTransaction with totalTax <= 0
     */
    TAX_AMOUNT_MUST_BE_GREATER_THAN_ZERO,

    /**
     * occurs when client tries to apply 'tip' transaction with an invalid tip fixed amount or
     * tip percentage value
     */
    TIP_AMOUNT_MUST_BE_GREATER_THAN_ZERO,

    /**
     * occurs when orderId is wrong length
     */
    ORDER_ID_WRONG_LENGTH,

    /**
     * occurs when terminal rejects CVV passed by the client
     */
    CARD_CVV_WRONG_FORMAT_OR_LENGTH,

    /**
     * occurs when terminal responds with Forbidden when user tries to access API without required privilege
     */
    USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE,

    /**
     * occurs when a \r character is found in the request
     */
    CARRIAGE_RETURN_FOUND,

    /**
     * occurs when country error happens
     */
    ERROR_GENERAL_COUNTRY_UNKNOWN,

    /**
     * This group of codes carries no description here. Several overlap in name with others, such
     * as ERROR_VALIDATION_LIMIT_HIT and VALIDATION_LIMIT_REACHED, so match on the exact constant.
     */
    ERROR_DIGEST_MISMATCH,
    ERROR_INVALID_API_KEY,
    ERROR_INVALID_AUTHORIZATION_TOKEN,
    ERROR_INVALID_USER_ACCESS,
    ERROR_METHOD_NOT_SUPPORTED,
    ERROR_VALIDATION_LIMIT_HIT,
    ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED,
    ERROR_INVALID_EMV_TAGS,
    ERROR_INVALID_TRACK_DATA,
    ERROR_INVALID_APPLE_PAYLOAD,
    ERROR_INVALID_AMOUNT,
    ERROR_INVALID_CURRENCY,
    ERROR_INVALID_INTEGRATION,
    ERROR_GENERAL,

    /**
     * occurs when arguments passed to functions in CorePay are not correct (are missing or have invalid state/value)
     */
    ERROR_INVALID_ARGUMENT,

    /**
     * occurs when merchant reference parameter in coreTransaction object exists but has invalid value, i.e. empty string
     */
    INVALID_MERCHANT_REFERENCE,

    /**
     * occurs when url arguments are incomplete
     */
    ERROR_INVALID_URL,

    /**
     * occurs when CorePay not connected to terminal device but SDK tried performing operations which require connection
     */
    DEVICE_NOT_CONNECTED,

    /**
     * used when Device object in coreTransaction class is null
     */
    DEVICE_CANNOT_BE_NULL,

    /**
     * used when transaction type: preAuth is not supported
     */
    DELAYED_AUTH_NOT_SUPPORTED,

    /**
     * used when client tries to call methods not supported in the PayConex SDK
     */
    THIS_CALL_IS_NOT_SUPPORTED_FOR_PAYCONEX_SDK,

    /**
     * used when accountId parameter is invalid
     */
    INVALID_ACCOUNT_ID,

    /**
     * used when transaction is declined
     */
    ERROR_DECLINED,

    /**
     * used when payload is invalid
     */
    ERROR_INVALID_ANDROID_PAYLOAD,

    /**
     * Occurs when terminal is in offline mode and configured input method is not supported
     */
    TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED,

    /**
     * occurs when user tries to use IntegrationChecker with incorrect parameters
     */
    INCORRECT_CHECKER_TIMEOUT_OR_INTERVAL,

    /**
     * occurs when user tries to fetch integration checker results without starting the Checker first or if terminal
     * was manually set to offline
     */
    CHECKER_NOT_STARTED_OR_TERMINAL_MANUALLY_SET_TO_OFFLINE,

    /**
     * occurs when transaction is requested and cloud detects that terminal is offline
     */
    TERMINAL_IS_OFFLINE,

    /**
     * occurs when settings in terminal module indicates that polling should be enabled for the terminal,
     * which is not supported by CorePay SDK
     */
    POLLING_NOT_SUPPORTED,

    /**
     * Returned where manual entry is requested but not handled, even though MANUAL_PAN_ENTRY
     * exists as an input method.
     */
    MANUAL_ENTRY_CURRENTLY_NOT_SUPPORTED,

    /**
     * Device and key serial number errors, kept separate from KSN_NOT_VALID further down.
     */
    ERROR_INVALID_KSN_RANGE,
    ERROR_DEVICE_NOT_FOUND,
    ERROR_DEVICE_NOT_ACTIVATED,

    /**
     * occurs when there's no TerminalId in corePay's ServerConfig
     * and no CoreTransaction's configTerminalId is passed to the function
     */
    TERMINALID_NOT_DEFINED_IN_PAYCONFIG,

    /**
     * occurs for entire TransactionService, when transaction's processorTransactionStatus is in OFFLINE, READY,
     * APPROVED, REVERSAL CANCELING, GIFT_CARD_BALANCE and is '_IN_PROGRESS' or VOID, DECLINED, ERROR or DONE
     */
    TRANSACTION_CANNOT_BE_CANCELED_AT_THIS_STAGE,

    /**
     * occurs in all sale/refund related operations when order id is already in progress
     */
    ERROR_ORDER_ALREADY_IN_PROGRESS,

    /**
     * currently, only SWIPED to KEYED downgrade type is available
     */
    DOWNGRADETYPE_NOT_SUPPORTED,

    /**
     * There is a terminal still initializing.
     */
    ERROR_TERMINAL_INITIALIZING,

    /**
     * ReverseTransactionPayload's transactionDate or getTransactionDateString is not in 'yyyy-MM-dd' format
     */
    DATE_NOT_VALID_FORMAT,

    /**
     * ReverseTransactionPayload's criterionType that is empty or null,
     * corresponding to 350 invalid_request_payload terminal's error code
     */
    CRITERION_TYPE_CANNOT_BE_EMPTY,

    /**
     * ReverseTransactionPayload's criterionValue that is empty or null,
     * corresponding to 350 invalid_request_payload terminal's error code
     */
    CRITERION_VALUE_CANNOT_BE_EMPTY,

    /**
     * General code for a requested feature that the current setup does not support.
     */
    ERROR_FEATURE_NOT_SUPPORTED,

    /**
     * occurs during any payment operations when card has expired either to cloud on terminal
     */
    CARD_EXPIRED,

    /**
     * related to payConfig settings
     */
    INCORRECT_PAYCONFIG_SETTINGS,

    /**
     * code for special case when CoreServiceReverse was used on unknown payType, meaning it couldn't find
     * info on type of transaction (payment or token request) stored by CoreService for that corePayToken
     */
    SECURE_CARD_NOT_FOUND,

    /**
     * These request and authorization codes sit apart from ERROR_NOT_AUTHORIZED style duplicates
     * above, so pick the one the caller expects.
     */
    ERROR_NOT_AUTHORIZED,
    ERROR_INVALID_REQUEST,

    /**
     * occurs when transaction with associated id given by the user was not found in any transaction handler
     */
    ERROR_TRANSACTION_NOT_FOUND,

    /**
     * occurs when max number of digests per frame is exceeded e.g. while requesting report about offline trx.
     */
    MAX_DIGESTS_IN_TIMEFRAME_HIT,

    // occurs when cloud returns error about KSN not being valid
    KSN_NOT_VALID,

    /**
     * incorrect API key passed to SDK initialization
     */
    INCORRECT_API_KEY,

    /**
     * Trailing comma before the closing brace is legal, so new constants can be appended without
     * touching this line.
     */
    TRANSACTION_CANNOT_BE_VOIDED,
    /**
     * Named by the payments SDK's Worldnet messages (WorldnetUtilities), which map each to its text.
     */
    INCORRECT_SETTINGS_TERMINAL_ID,
    INCORRECT_SETTINGS_SECRET_KEY,
}
