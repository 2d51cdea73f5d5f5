/*
 * Enumerates the status and prompt messages that describe device connection, scanning, card
 * presentation, PIN entry, authorisation outcomes, reversal, printing, battery and self-test
 * events. It declares no fields or methods, so each value is known only by its name and its
 * position.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public enum CoreMessage
{
    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant
     * anywhere but the end renumbers every constant after it.
     */
    DEVICE_INITIALISING,
    DEVICE_NOT_CONNECTED,
    DEVICE_DISCONNECTED,
    GOING_ONLINE,
    CARD_SWIPE_DETECTED,
    SIGNATURE_REQUIRED,
    CARD_SWIPE,
    CARD_INSERT_SWIPE,
    CARD_DETECTED,
    CARD_ACCEPTED,
    AMOUNT,
    AMOUNT_OK_OR_NOT,
    APPROVED,
    CALL_YOUR_BANK,
    CANCEL_OR_ENTER,
    CARD_ERROR,
    DECLINED,
    ENTER_AMOUNT,
    ENTER_PIN,
    INCORRECT_PIN,
    INSERT_CARD,
    NOT_ACCEPTED,
    PIN_OK,
    PLEASE_WAIT,
    PROCESSING_ERROR,
    REMOVE_CARD,
    USE_CHIP_READER,
    USE_MAG_STRIPE,
    TRY_AGAIN,
    REFER_TO_YOUR_PAYMENT_DEVICE,
    TRANSACTION_TERMINATED,
    TRY_ANOTHER_INTERFACE,
    ONLINE_REQUIRED,
    PROCESSING,
    WELCOME,
    PRESENT_ONLY_ONE_CARD,
    CAPK_LOADING_FAILED,
    LAST_PIN_TRY,
    SELECT_ACCOUNT,
    INSERT_OR_TAP_CARD,
    APPROVE_PELASE_SIGN,
    TAP_CARD_AGAIN,
    AUTHORISING,
    INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD,
    INSERT_OR_SWIPE_CARD,
    MULTIPLE_CARDS_DETECTED,
    REINSERT_OR_SWIPE,
    CARD_REQUIRES_CHIP_READ,
    PIN_ENTRY_SUCCESSFUL,
    INVALID_PIN_ENTERED,
    INVALID_PIN_ENTERED_LAST_ATTEMPT,
    SENDING_TRANSACTION,
    INSERT_OR_SWIPE,
    SETTINGS_HERE,
    SETTINGS_UPDATE_SUCCESSFUL,
    TRANSATION_UPDATE_SUCCESSFUL,
    ENTERED,
    BYPASS,
    CANCEL,
    TIMEOUT,
    KEY_ERROR,
    NO_PIN,
    WRONG_PIN_LENGTH,
    CLEAR_DISPLAY_MSG,
    INPUT_PIN_ING,
    MAG_TO_ICC_TRADE,
    POWA_CONNECTED,
    POWA_DISCONNECTED,
    POWA_PRINT_SUCCESSFUl,
    BATTERY_LOW,
    TRANSACTION_CANCELLED_BY_USER,
    SELF_TEST_RAMBLER,
    SELF_TEST_WALKER,
    SELF_TEST_NOMAD,
    SELF_TEST_BLUEPAD,
    SWIPE_AGAIN_PLEASE,
    AUTO_CONFIG_COMPLETED,
    /** Scanning for devices has stopped. */
    SCAN_STOPPED,
    /** Scanning for devices has been started. */
    SCAN_STARTED,
    REVERSAL_ATTEMPTING,
    /** A message to inform the user that they need to enter the card pin on the terminal */
    PIN_REQUIRED,
    /** Informs the user that a connect attempt has been made. */
    TRYING_TO_CONNECT,
	FALLBACK,
    AUTHORIZATION_CONFIRMATION,
    AUTHORIZATION_REQUEST,

    INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
    NOT_ICC_CARD,
    CARD_INSERT,
    CARD_TAP,
    CARD_INSERT_OR_TAP,
    CARD_SWIPE_OR_TAP,
    INSERT_OR_SWIPE_OR_TAP_CARD,
    DEVICE_ALREADY_CONNECTED,
    CARD_COLLISION,
    PRESENT_CARD,
    SEE_PHONE,
    TOKEN_RETRIEVED,
    INVALID_CARD_PLEASE_TRY_AGAIN,
    AUTHORIZATION_DECISSION,
    SWIPE_CARD_DETECTED,
    /** Notifies core that a payment type has been set. */
    PAYMENT_TYPE_SET,

    GIFT_CARD_DETECTED,

    DELAYED_AUTH_AMOUNT_CONFIRMED,

    /**
     * Last constant and written without a trailing comma, so a constant added after it needs a
     * comma placed here first.
     */
    DELAYED_AUTH_AMOUNT_DECLINED

}
