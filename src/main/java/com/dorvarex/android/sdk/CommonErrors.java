/*
 * Provides the SDK's ready-made error objects, each built once while the class initializes by
 * resolving string resources through the nested Res helper, which reads SDKManager's app
 * resources. Because of that, SDKManager must already supply usable resources the first time any
 * field here is read. Every field is a public static MeaningfulError shared by all callers, so
 * withDetail or withMessage on one of them alters it for every later user. Device errors live in
 * the nested Devices class, which Java initializes on its own first access, apart from
 * CommonErrors.
 */
package com.dorvarex.android.sdk;

/**
 * Abstract so it is not instantiated directly; everything in it is reached statically.
 */
public abstract class CommonErrors {

    /**Looks up strings from the SDK's app resources*/
    public static class Res {
        /**
         * Looks the id up afresh on each call with no caching, but in this class each call happens
         * only once, during static initialization, so the fields keep the text resolved at that
         * moment and do not follow later locale or resource changes.
         */
        public static String getString(int resid) {return SDKManager.getAppResources().getString(resid);}
    }


    // *****************************************************************************************************
    // COMMON ERROR MESSAGES
    // *****************************************************************************************************



    /**Generic error objects*/
    public static MeaningfulError cloudSyncDisabled = new MeaningfulError(Res.getString(R.string.commonErrorMessage_cloudSyncDisabled), Res.getString(R.string.commonErrorMessage_cloudSyncDisabled), Res.getString(R.string.commonErrorMessage_cloudSyncDisabled_detail));
    /**
     * The three-argument form passes the short text as both src and message and the matching
     * _detail text as detail; init keeps the given message, records the current activity name as
     * context and the AppInfo language, and isFatal starts true. The same pattern holds for each
     * three-argument field below.
     */
    public static MeaningfulError terminalActivationFailed = new MeaningfulError(Res.getString(R.string.commonErrorMessage_terminalActivationFailed), Res.getString(R.string.commonErrorMessage_terminalActivationFailed), Res.getString(R.string.commonErrorMessage_terminalActivationFailed_detail));
    public static MeaningfulError terminalNotFoundOnCloud = new MeaningfulError(Res.getString(R.string.commonErrorMessage_terminalNotFoundOnCloud), Res.getString(R.string.commonErrorMessage_terminalNotFoundOnCloud), Res.getString(R.string.commonErrorMessage_terminalNotFoundOnCloud_detail));
    public static MeaningfulError noFallbackMethodsAvailable = new MeaningfulError(Res.getString(R.string.commonErrorMessage_noFallbackMethodsAvailable), Res.getString(R.string.commonErrorMessage_noFallbackMethodsAvailable), Res.getString(R.string.commonErrorMessage_noFallbackMethodsAvailable_detail));
    public static MeaningfulError transactionTypeNotSupported = new MeaningfulError(Res.getString(R.string.commonErrorMessage_transactionTypeNotSupported), Res.getString(R.string.commonErrorMessage_transactionTypeNotSupported), Res.getString(R.string.commonErrorMessage_transactionTypeNotSupported_detail));
    public static MeaningfulError paymentMethodNotSupported = new MeaningfulError(Res.getString(R.string.commonErrorMessage_paymentMethodNotSupported), Res.getString(R.string.commonErrorMessage_paymentMethodNotSupported), Res.getString(R.string.commonErrorMessage_paymentMethodNotSupported_detail));
    /**
     * The one-argument form sets only src; init finds message empty and copies src.toString() into
     * it, so message equals the resolved text and detail stays null. For example, timeout ends
     * with src and message both holding the timeout text and no detail at all.
     */
    public static MeaningfulError timeout = new MeaningfulError(Res.getString(R.string.commonErrorMessage_timeout));
    public static MeaningfulError userCancelled = new MeaningfulError(Res.getString(R.string.commonErrorMessage_user_cancelled));
    public static MeaningfulError cloudCancelled = new MeaningfulError(Res.getString(R.string.commonErrorMessage_cloud_cancelled));
    /**
     * isTimeoutOrNetworkError stays at its default false on this and on timeout, since nothing in
     * this class calls setTimeoutOrNetworkError; code that tests that flag will not see it set on
     * these shared instances.
     */
    public static MeaningfulError noInternetConnection = new MeaningfulError(Res.getString(R.string.commonErrorMessage_no_internet_connection), Res.getString(R.string.commonErrorMessage_no_internet_connection), Res.getString(R.string.commonErrorMessage_no_internet_connection_detail));
    public static MeaningfulError serverError = new MeaningfulError(Res.getString(R.string.commonErrorMessage_server_error), Res.getString(R.string.commonErrorMessage_server_error), Res.getString(R.string.commonErrorMessage_server_error_detail));
    /**
     * Here the detail reuses the short message resource instead of a separate _detail string, so
     * message and detail carry the same text.
     */
    public static MeaningfulError gatewayError = new MeaningfulError(Res.getString(R.string.commonErrorMessage_gateway_error), Res.getString(R.string.commonErrorMessage_gateway_error), Res.getString(R.string.commonErrorMessage_gateway_error));
    public static MeaningfulError operationInterrupted = new MeaningfulError(Res.getString(R.string.commonErrorMessage_operation_interrupted), Res.getString(R.string.commonErrorMessage_operation_interrupted), Res.getString(R.string.commonErrorMessage_operation_interrupted_detail));
    public static MeaningfulError validationFailed = new MeaningfulError(Res.getString(R.string.commonErrorMessage_failed_validation), Res.getString(R.string.commonErrorMessage_failed_validation), Res.getString(R.string.commonErrorMessage_failed_validation_detail));
    /**
     * Built with the one-argument form, so like timeout it has no detail text.
     */
    public static MeaningfulError anonymousUserCannotBeAuthenticated = new MeaningfulError(Res.getString(R.string.commonErrorMessage_anonymous_user_cannot_be_authenticated));
    public static MeaningfulError insufficientPermissions = new MeaningfulError(Res.getString(R.string.commonErrorMessage_missingRequiredPermissions), Res.getString(R.string.commonErrorMessage_missingRequiredPermissions), Res.getString(R.string.commonErrorMessage_missingRequiredPermissions_detail));
    public static MeaningfulError userAuthenticationExpired = new MeaningfulError(Res.getString(R.string.commonErrorMessage_userAuthenticationExpired), Res.getString(R.string.commonErrorMessage_userAuthenticationExpired), Res.getString(R.string.commonErrorMessage_userAuthenticationExpired_detail));
    public static MeaningfulError terminalAuthenticationExpired = new MeaningfulError(Res.getString(R.string.commonErrorMessage_terminalAuthenticationExpired), Res.getString(R.string.commonErrorMessage_terminalAuthenticationExpired), Res.getString(R.string.commonErrorMessage_terminalAuthenticationExpired_detail));
    public static MeaningfulError inactivityTimeout = new MeaningfulError(Res.getString(R.string.commonErrorMessage_inactivityTimeout), Res.getString(R.string.commonErrorMessage_inactivityTimeout), Res.getString(R.string.commonErrorMessage_inactivityTimeout_detail));
    public static MeaningfulError receiptSendFailed = new MeaningfulError(Res.getString(R.string.commonErrorMessage_receiptSendFailed), Res.getString(R.string.commonErrorMessage_receiptSendFailed), Res.getString(R.string.commonErrorMessage_receiptSendFailed_detail));
    public static MeaningfulError receiptSendNotSupported = new MeaningfulError(Res.getString(R.string.commonErrorMessage_receiptSendNotSupported), Res.getString(R.string.commonErrorMessage_receiptSendNotSupported), Res.getString(R.string.commonErrorMessage_receiptSendNotSupported_detail));

    /**
     * Both tip errors share the transaction-update text as src and message and differ only in
     * detail, which comes from core error resources rather than the commonErrorMessage set; equals
     * compares the code built from src, message and detail together, so only the detail keeps
     * these two apart.
     */
    public static MeaningfulError tipAdjustmentFailed = new MeaningfulError(Res.getString(R.string.coreError_TRANSACTION_UPDATE_ERROR), Res.getString(R.string.coreError_TRANSACTION_UPDATE_ERROR), Res.getString(R.string.coreError_TIP_ALREADY_PROVIDED_detail));
    public static MeaningfulError tipAdjustmentInPercentNeedsSubtotal = new MeaningfulError(Res.getString(R.string.coreError_TRANSACTION_UPDATE_ERROR), Res.getString(R.string.coreError_TRANSACTION_UPDATE_ERROR), Res.getString(R.string.coreError_SUBTOTAL_NOT_PROVIDED));

    /**
     * Holding device errors in a separate nested class delays resolving their strings until
     * Devices is first read, independent of when CommonErrors itself loads.
     */
    public static class Devices {

        /**Device specific error objects*/
        public static MeaningfulError cardReaderMisconfigured = new MeaningfulError(Res.getString(R.string.commonErrorMessage_cardReaderMisconfigured), Res.getString(R.string.commonErrorMessage_cardReaderMisconfigured), Res.getString(R.string.commonErrorMessage_cardReaderMisconfigured_detail));
        public static MeaningfulError cardReaderDoesNotSupportPinEntry = new MeaningfulError(Res.getString(R.string.commonErrorMessage_cardReaderDoesNotSupportPinEntry), Res.getString(R.string.commonErrorMessage_cardReaderDoesNotSupportPinEntry), Res.getString(R.string.commonErrorMessage_cardReaderDoesNotSupportPinEntry_detail));
        public static MeaningfulError attemptToConnectToUnsuppportedDevice = new MeaningfulError(Res.getString(R.string.commonErrorMessage_attemptToConnectToUnsuppportedDevice), Res.getString(R.string.commonErrorMessage_attemptToConnectToUnsuppportedDevice), Res.getString(R.string.commonErrorMessage_attemptToConnectToUnsuppportedDevice_detail));
        public static MeaningfulError deviceDisconnectedInMiddleOfAction = new MeaningfulError(Res.getString(R.string.commonErrorMessage_deviceDisconnectedInMiddleOfAction), Res.getString(R.string.commonErrorMessage_deviceDisconnectedInMiddleOfAction), Res.getString(R.string.commonErrorMessage_deviceDisconnectedInMiddleOfAction_detail));
        public static MeaningfulError noDeviceFound = new MeaningfulError(Res.getString(R.string.commonErrorMessage_noDeviceFound), Res.getString(R.string.commonErrorMessage_noDeviceFound), Res.getString(R.string.commonErrorMessage_noDeviceFound_detail));
        public static MeaningfulError unplugReaderBeforeCallingDisconnectAudioJack = new MeaningfulError(Res.getString(R.string.commonErrorMessage_unplugReaderBeforeCallingDisconnectAudioJack), Res.getString(R.string.commonErrorMessage_unplugReaderBeforeCallingDisconnectAudioJack), Res.getString(R.string.commonErrorMessage_unplugReaderBeforeCallingDisconnectAudioJack_detail));
        public static MeaningfulError cardReaderConnectionMethodNotSupported = new MeaningfulError(Res.getString(R.string.commonErrorMessage_cardReaderConnectionMethodNotSuppported), Res.getString(R.string.commonErrorMessage_cardReaderConnectionMethodNotSuppported), Res.getString(R.string.commonErrorMessage_cardReaderConnectionMethodNotSuppported_detail));
        public static MeaningfulError anotherCardReaderAlreadyConnected = new MeaningfulError(Res.getString(R.string.commonErrorMessage_anotherCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_anotherCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_anotherCardReaderAlreadyConnected_detail));
        public static MeaningfulError audiojackCardReaderAlreadyConnected = new MeaningfulError(Res.getString(R.string.commonErrorMessage_audiojackCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_audiojackCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_audiojackCardReaderAlreadyConnected_detail));
        public static MeaningfulError bluetoothCardReaderAlreadyConnected = new MeaningfulError(Res.getString(R.string.commonErrorMessage_bluetoothCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_bluetoothCardReaderAlreadyConnected), Res.getString(R.string.commonErrorMessage_bluetoothCardReaderAlreadyConnected_detail));
        /**
         * As with every field here, a shared instance with isFatal true; setting isFatal or the
         * timeout flag on it changes that value for every later report of this error.
         */
        public static MeaningfulError connectionAlreadyUnderway = new MeaningfulError(Res.getString(R.string.commonErrorMessage_connectionAlreadyUnderway), Res.getString(R.string.commonErrorMessage_connectionAlreadyUnderway), Res.getString(R.string.commonErrorMessage_connectionAlreadyUnderway_detail));

    }
}
