/*
 * Translates between the SDK's own types and the BBPOS device library's enums, and turns BBPOS
 * result, prompt and error codes into MeaningfulMessage or MeaningfulError objects whose text
 * comes from Android string resources fetched through SDKManager.getAppResources(). Every method
 * is static, and each translator builds a fresh result object per call, so calls need no
 * particular order. Most friendly-message translators follow one pattern: a switch picks the
 * message subtype and text for each enum constant, and then the code sets the source, falls back
 * to a generic resource string when the message is empty, and substitutes the constant's name for
 * %s in the detail. The CheckCardMode names that getCheckCardMode can produce are all handled by
 * the CheckCardMode prompt translator.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.models.TransactionType;
import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Helper class used by BBPOS communicator for various uses. ex: Displaying errors/messages to the end user by translating SDK codes into
 * human readable errors/messages that are looked up from the String resources.
 */
public class BBPOSUtilities {
    /**
     * Package-level lookup of 36 one-character strings: the uppercase letters A to Z at indexes 0
     * to 25, then the digits 0 to 9 at indexes 26 to 35, so index 26 holds "0" and index 35 holds
     * "9".
     */
    static final String[] DEVICE_NAMES = {
            "A","B","C","D","E","F","G","H","I","J",
            "K","L","M","N","O","P","Q","R","S","T",
            "U","V","W","X","Y","Z",
            "0","1","2","3","4","5","6","7","8","9"};

    /**
     * Chooses one entry from a list of card application labels: the first entry whose upper-cased
     * text contains one of the listed brand words wins, otherwise the first entry of the list. The
     * list must hold at least one element, since an empty list throws IndexOutOfBoundsException at
     * get(0), and no element may be null, since toUpperCase is called on each. Example: for
     * ["DEBIT APP", "Visa Credit", "MASTERCARD"] the loop skips the first, matches "VISA CREDIT"
     * on the second and returns "Visa Credit".
     */
    public static String autoSelectApplication(ArrayList<String> aids) {
        // Starting with the first entry gives the fallback result when no label contains any brand
        // word.
        String selectApplication = aids.get(0);
        for (String application : aids) {
            // Matching is a case-insensitive substring test, so "American Express" matches through
            // AMERICAN and "amex debit" through AMEX; the order of the words inside the condition
            // does not matter because any hit selects the entry.
            if (application.toUpperCase().contains("MASTERCARD") ||
                    application.toUpperCase().contains("VISA") ||
                    application.toUpperCase().contains("DISCOVER") ||
                    application.toUpperCase().contains("DINERS") ||
                    application.toUpperCase().contains("AMEX") ||
                    application.toUpperCase().contains("AMERICAN")) {
                selectApplication = application;
                // Breaking on the first hit makes list order the tie-breaker when several entries
                // carry brand words.
                break;
            }
        }
        return selectApplication;
    }

    /**
     * Translates array of CardInterface into a single CheckCardMode enum.
     * @param cardInterfaces the types of interfaces that the card reader should use when searching for a customer's payment card.
     * @return a CheckCardMode from the available module card types.
     */
    public static BBDeviceController.CheckCardMode getCheckCardMode(EnumSet<CardInterface> cardInterfaces) {
        // Builds the enum constant's name from the requested interfaces in the fixed order SWIPE,
        // INSERT, TAP, whatever the set's iteration order, so {TAP, SWIPE} still yields
        // "SWIPE_OR_TAP". The first two parts each end in "_OR_", which leaves a dangling suffix
        // when TAP is absent: {SWIPE, INSERT} gives "SWIPE_OR_INSERT_OR_", trimmed below by its
        // last four characters to "SWIPE_OR_INSERT". Interfaces other than these three do not
        // affect the name.
        String modeName = ((cardInterfaces.contains(CardInterface.SWIPE)) ? "SWIPE_OR_" : "") +
                ((cardInterfaces.contains(CardInterface.INSERT)) ? "INSERT_OR_" : "") +
                ((cardInterfaces.contains(CardInterface.TAP)) ? "TAP" : "");
        // if it ends with _OR_ we should remove the _OR_ from the end
        if (modeName.endsWith("_OR_")) modeName=modeName.substring(0, modeName.length()-4);
        // if no modes, set manual entry
        BBDeviceController.CheckCardMode cardMode;
        // An empty name means none of SWIPE, INSERT or TAP was requested, so manual PAN entry is
        // chosen rather than calling Enum.valueOf with an empty string, which would throw
        // IllegalArgumentException. Each of the seven non-empty names that can be built appears as
        // a CheckCardMode constant in the prompt translator's switch further down.
        if (modeName.length() == 0) cardMode = BBDeviceController.CheckCardMode.MANUAL_PAN_ENTRY;
        else cardMode = Enum.valueOf(BBDeviceController.CheckCardMode.class, modeName);
        return cardMode;
    }

    /**
     * Maps an audio auto-configuration failure to a MeaningfulError. Only INTERRUPTED and
     * PHONE_NOT_SUPPORTED get specific resource text; for any other value the switch sets nothing,
     * and the empty checks after it supply the generic device-error message and detail.
     */
    public static MeaningfulError translateBBPOSMessageToFriendlyMessage(BBDeviceController.AudioAutoConfigError audioAutoConfig) {
        MeaningfulError error = new MeaningfulError();
        error.src = audioAutoConfig;
        switch (audioAutoConfig) {
            case INTERRUPTED:
                error.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INTERRUPTED);
                error.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INTERRUPTED_detail);
                break;
            case PHONE_NOT_SUPPORTED:
                error.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_ERROR_DEVICE_NOT_SUPPORTED);
                error.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_ERROR_DEVICE_NOT_SUPPORTED_detail);
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, so this fallback works whatever empty value
        // a new MeaningfulError starts with.
        if (TextUtils.isEmpty(error.message)) error.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponse);
        if (TextUtils.isEmpty(error.detail)) error.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponseDetail);
        // A %s placeholder in the chosen detail is replaced by the constant's name, so "%s"
        // becomes "INTERRUPTED" for that value; detail is non-null here because the line above
        // filled it when it was empty.
        error.detail = error.detail.replace("%s", audioAutoConfig.toString());
        return error;
    }

    /**
     * Produces a MeaningfulError with the battery status as its source and the constant's name as
     * its message; no resource text is looked up and detail keeps whatever the constructor gave
     * it.
     */
    public static MeaningfulError translateBatteryStatusToError(BBDeviceController.BatteryStatus batteryStatus) {
        MeaningfulError error = new MeaningfulError();
        error.src = batteryStatus;
        error.message = batteryStatus.toString();
        batteryStatus.ordinal();
        return error;
    }

    /**
     * Translate the OTA Result status to a human readable view with message and detail.
     * @param otaResult the status of the firmware update
     * @param otaMsg other OTA information regarding the update.
     * @return A MeaningfulError for the desired OTAResult.
     */
    public static MeaningfulError translateOTAUpdateResultToError(BBDeviceOTAController.OTAResult otaResult, String otaMsg) {
        MeaningfulError error = new MeaningfulError();
        error.src = otaResult;
        // Messages in this switch are fixed English strings while details come from string
        // resources; a result value not listed here leaves both fields as the new MeaningfulError
        // set them.
        switch (otaResult) {
            case BATTERY_LOW_ERROR:
                error.message = "Battery Low";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_BATTERY_LOW_ERROR);
                break;
            case DEVICE_COMM_ERROR:
                error.message = "Device Error";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_DEVICE_COMM_ERROR);
                break;
            // FAILED shares the "Device Error" message with DEVICE_COMM_ERROR and differs only in
            // its detail text.
            case FAILED:
                error.message = "Device Error";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_FAILED);
                break;
            case NO_UPDATE_REQUIRED:
                error.message = "No Update Required";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_NO_UPDATE_REQUIRED);
                break;
            case SERVER_COMM_ERROR:
                error.message = "Server Error";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_SERVER_COMM_ERROR);
                break;
            case SETUP_ERROR:
                error.message = "Setup Error";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_SETUP_ERROR);
                break;
            case STOPPED:
                error.message = "Stopped";
                error.detail = SDKManager.getAppResources().getString(R.string.bbposOTAFirmwareUpdate_STOPPED);
                break;
        }
        // last thing we do is set the detail to the error message if necessary
        if (!TextUtils.isEmpty(otaMsg)) error.detail = otaMsg;
        // Because the otaMsg override runs after the switch, a non-empty otaMsg replaces the
        // detail for every result: SERVER_COMM_ERROR with otaMsg "timeout" returns message "Server
        // Error" and detail "timeout", while a null or empty otaMsg keeps the resource detail.
        return error;
    }

    /**
     * Translate the BBPOS REVERSAL_FAIL error into a MeaningfulError
     * @param reversalResult pass the source in (e.g. REVERSAL result).
     * @return A MeaningfulError with a friendly message for any class passed in.
     */
    public static MeaningfulError translateReversalFailureError(Object reversalResult) {
        // Uses the two-argument MeaningfulError constructor with the source object and the
        // reversal-failed resource string; the parameter is typed Object, so a result of any type
        // can be attached.
        return new MeaningfulError(reversalResult, SDKManager.getAppResources().getString(R.string.bbposTransactionResult_REVERSED_FAILED));
    }

    /**
     * Translate the BBPOS REVERSED error into a MeaningfulError
     * @param reversalResult pass the source in (e.g. REVERSAL result).
     * @return A MeaningfulError with a friendly message for any class passed in
     */
    public static MeaningfulError translateSaleReversedError(Object reversalResult) {
        // Built the same way as the reversal-failure translator, differing only in the resource
        // string passed to the constructor.
        return new MeaningfulError(reversalResult, SDKManager.getAppResources().getString(R.string.bbposTransactionResult_REVERSED));
    }

    /**
     * Translates an SDK TransactionType to a BBPOS TransactionType.
     * @param transType the TransactionType that we are interested in translating to a BBPOS.TransactionType.
     * @return A TransactionType for the BBPOS.TransactionType.
     */
    public static BBDeviceController.TransactionType translateTransTypeToBBPOSTransactionType(TransactionType transType) {
        // SALE maps to PAYMENT, while REFUND, REVERSEAUTH and VOID map to the matching BBPOS
        // types, and any other SDK type falls through to PAYMENT. A null argument throws
        // NullPointerException when the switch evaluates it.
        switch(transType){
            case SALE: return BBDeviceController.TransactionType.PAYMENT;
            case REFUND: return BBDeviceController.TransactionType.REFUND;
            case REVERSEAUTH: return BBDeviceController.TransactionType.REVERSAL;
            case VOID: return BBDeviceController.TransactionType.VOID;
            default: return BBDeviceController.TransactionType.PAYMENT;
        }
    }
    /**
     * Gives the same mapping as translateTransTypeToBBPOSTransactionType, case for case, including
     * the PAYMENT default, so a change to the mapping has to be made in both methods for their
     * callers to agree.
     */
    public static BBDeviceController.TransactionType translateTransactionTypeToBBPOSTransactionType(TransactionType transType) {
        switch(transType){
            case SALE: return BBDeviceController.TransactionType.PAYMENT;
            case REFUND: return BBDeviceController.TransactionType.REFUND;
            case REVERSEAUTH: return BBDeviceController.TransactionType.REVERSAL;
            case VOID: return BBDeviceController.TransactionType.VOID;
            default: return BBDeviceController.TransactionType.PAYMENT;
        }
    }
    /**
     * Turns a transaction result into a message whose runtime type signals the outcome: APPROVED,
     * CANCELED and DECLINED yield a plain MeaningfulMessage, while every other listed result and
     * the default yield a MeaningfulError, which the assignments show is a subtype of
     * MeaningfulMessage. Callers can therefore test for MeaningfulError to separate failures from
     * normal endings.
     */
    public static MeaningfulMessage translateBBPOSMessageToFriendlyMessage(BBDeviceController.TransactionResult transactionResult) {
        // Every switch branch, default included, assigns a new object, so friendlyMessage is
        // non-null once the switch ends and the field writes after it are safe from
        // NullPointerException.
        MeaningfulMessage friendlyMessage = null;
        switch (transactionResult) {
            case APPLICATION_BLOCKED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_APPLICATION_BLOCKED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_APPLICATION_BLOCKED_detail);
                break;
            case APPROVED: friendlyMessage = new MeaningfulMessage();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_APPROVED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_APPROVED_detail);
                break;
            case CARD_BLOCKED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_BLOCKED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_BLOCKED_detail);
                break;
            case CANCELED: friendlyMessage = new MeaningfulMessage();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CANCELED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CANCELED_detail);
                break;
            case CANCELED_OR_TIMEOUT: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CANCELED_OR_TIMEOUT);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CANCELED_OR_TIMEOUT_detail);
                break;
            case CAPK_FAIL: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CAPK_FAIL);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CAPK_FAIL_detail);
                break;
            case CARD_NOT_SUPPORTED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_NOT_SUPPORTED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_NOT_SUPPORTED_detail);
                break;
            case CARD_SCHEME_NOT_MATCHED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_SCHEME_NOT_MATCHED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CARD_SCHEME_NOT_MATCHED_detail);
                break;
            case CONDITION_NOT_SATISFIED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CONDITION_NOT_SATISFIED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_CONDITION_NOT_SATISFIED_detail);
                break;
            // DECLINED, DEVICE_ERROR and TERMINATED set only the message and leave detail at its
            // constructor value, which is why the placeholder replacement after the switch checks
            // detail for null.
            case DECLINED: friendlyMessage = new MeaningfulMessage();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_DECLINED);
                break;
            case DEVICE_ERROR: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_DEVICE_ERROR);
                break;
            case ICC_CARD_REMOVED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_ICC_CARD_REMOVED);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_ICC_CARD_REMOVED_detail);
                break;
            case INVALID_ICC_DATA: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_INVALID_ICC_DATA);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_INVALID_ICC_DATA_detail);
                break;
            case MISSING_MANDATORY_DATA: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_MISSING_MANDATORY_DATA);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_MISSING_MANDATORY_DATA_detail);
                break;
            case NO_EMV_APPS: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_NO_EMV_APPS);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_NO_EMV_APPS_detail);
                break;
            case NOT_ICC: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_NOT_ICC);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_NOT_ICC_detail);
                break;
            case SELECT_APP_FAIL: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_SELECT_APP_FAIL);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_SELECT_APP_FAIL_detail);
                break;
            case TERMINATED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_TERMINATED);
                break;
            case TIMEOUT: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_TIMEOUT);
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_TIMEOUT_detail);
                break;
            // Unlisted results get a MeaningfulError from the one-argument constructor with detail
            // set explicitly to "", so the later replacement runs on an empty string and the src
            // line below still attaches the result.
            default: friendlyMessage = new MeaningfulError("No default found");
                friendlyMessage.detail = "";
                break;
        }
        // The source is set after the switch because each branch creates the object; a value set
        // before the switch would be lost on the new instance.
        friendlyMessage.src = transactionResult;
        // If a branch set no message, or its resource string is empty, the generic transaction
        // response text is used instead.
        if (TextUtils.isEmpty(friendlyMessage.message)) friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_genericResponse);
        // we may need to edit the detail to contain the Code.string value within the actual result message
        if (friendlyMessage.detail != null)  friendlyMessage.detail = friendlyMessage.detail.replace("%s", transactionResult.toString());
        return friendlyMessage;
    }

    /**
     * Translate the bbpos error into a human readable format.
     * @param error the error source
     * @return A MeaningfulError for the desired bbpos error.
     */
    public static MeaningfulError translateBBPOSMessageToFriendlyMessage(BBDeviceController.Error error) {
        // Builds a MeaningfulError for a device error code from generic texts: when the new
        // object's message and detail are empty they are filled with the generic device-error
        // resources, and %s in the detail becomes the error's name.
        MeaningfulError friendlyMessage = new MeaningfulError();
        friendlyMessage.src = error;
        error.ordinal();
        if (TextUtils.isEmpty(friendlyMessage.message)) friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponse);
        if (TextUtils.isEmpty(friendlyMessage.detail)) friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponseDetail);
        // detail cannot be null here because the line above supplies the generic detail whenever
        // it is empty, so replace needs no null check.
        friendlyMessage.detail = friendlyMessage.detail.replace("%s", error.toString());
        return friendlyMessage;
    }

    /**
     * Translate the BBPOS card tap code into a friendly message.
     * @param cardTap the tap source
     * @return A MeaningfulMessage for the desired card tap.
     */
    public static MeaningfulMessage translateBBPOSMessageToFriendlyMessage(BBDeviceController.CheckCardMode cardTap) {
        // Picks the on-screen prompt for a card-reading mode; the handled constants include every
        // name getCheckCardMode can return, including MANUAL_PAN_ENTRY for an empty interface set,
        // plus QR_CODE.
        MeaningfulMessage friendlyMessage = new MeaningfulMessage(cardTap);
        switch (cardTap) {
            case SWIPE: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_SWIPE);
                break;
            case INSERT: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_CARD);
                break;
            case TAP: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_TAP);
                break;
            case SWIPE_OR_INSERT: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE_CARD);
                break;
            case SWIPE_OR_TAP: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_SWIPE_OR_TAP);
                break;
            case INSERT_OR_TAP: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_TAP_CARD);
                break;
            case SWIPE_OR_INSERT_OR_TAP: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE_OR_TAP_CARD);
                break;
            case QR_CODE: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.QRCode);
                break;
            case MANUAL_PAN_ENTRY: friendlyMessage.message = SDKManager.getAppResources().getString(R.string.EnterManually);
                break;
            // The default branch discards the object built from cardTap and creates a new one, so
            // the src assignment after the switch is what reattaches the mode.
            default: friendlyMessage = new MeaningfulMessage("No default found");
                    break;
        }
        friendlyMessage.src = cardTap;
        if (TextUtils.isEmpty(friendlyMessage.message)) friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_genericResponse);
        // No branch of this switch sets detail, so the placeholder replacement runs only when the
        // object already carries a non-null detail from its constructor.
        if (friendlyMessage.detail!=null) friendlyMessage.detail = friendlyMessage.detail.replace("%s", cardTap.toString());
        return friendlyMessage;
    }

    /**
     * Translate a BBPOS DisplayText into a friendly message for the UI.
     * @param displayText the messge code generally displayed on a device LCD screen.
     * @return A MeaningfulMessage for the DisplayText param.
     */
    public static MeaningfulMessage translateBBPOSMessageToFriendlyMessage(BBDeviceController.DisplayText displayText) {
        // Starts with the constant's name as the message, such as "ENTER_PIN", so informational
        // branches only add a resource detail and keep that name as the visible message.
        MeaningfulMessage friendlyMessage = new MeaningfulMessage(displayText, displayText.toString());
        switch (displayText) {
            case APPROVED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_APPROVED);
                break;
            case CALL_YOUR_BANK: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_CALL_YOUR_BANK);
                break;
            case DECLINED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_DECLINED);
                break;
            case ENTER_AMOUNT: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_ENTER_AMOUNT);
                break;
            case ENTER_PIN: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_ENTER_PIN);
                break;
            // Failure prompts replace the object with a MeaningfulError, and because the new
            // object lacks the message set in the constructor above, each such branch writes the
            // constant's name back into message. INCORRECT_PIN, NOT_ACCEPTED,
            // TRANSACTION_TERMINATED, TIMEOUT, APPLICATION_EXPIRED, NOT_ICC_CARD and
            // PIN_TRY_LIMIT_EXCEEDED take this path; the other listed texts stay plain messages.
            case INCORRECT_PIN: friendlyMessage = new MeaningfulError();
                    friendlyMessage.message = displayText.toString();
                    friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_INCORRECT_PIN);
                    break;
            case INSERT_CARD: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_INSERT_CARD);
                break;
            case NOT_ACCEPTED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_NOT_ACCEPTED);
                break;
            case PIN_OK: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PIN_OK);
                break;
            case PLEASE_WAIT: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PLEASE_WAIT);
                break;
            case REMOVE_CARD: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_REMOVE_CARD);
                break;
            case USE_MAG_STRIPE: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_USE_MAG_STRIPE);
                break;
            case TRY_AGAIN: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_TRY_AGAIN);
                break;
            case REFER_TO_YOUR_PAYMENT_DEVICE: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_REFER_TO_YOUR_PAYMENT_DEVICE);
                break;
            case TRANSACTION_TERMINATED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_TRANSACTION_TERMINATED);
                break;
            case PROCESSING: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PROCESSING);
                break;
            case LAST_PIN_TRY: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_LAST_PIN_TRY);
                break;
            case PRESENT_CARD: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PRESENT_CARD);
                break;
            case SELECT_ACCOUNT: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_SELECT_ACCOUNT);
                break;
            case APPROVED_PLEASE_SIGN: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_APPROVED_PLEASE_SIGN);
                break;
            case PRESENT_CARD_AGAIN: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PRESENT_CARD_AGAIN);
                break;
            case AUTHORISING: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_AUTHORISING);
                break;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_INSERT_SWIPE_OR_TRY_ANOTHER_CARD);
                break;
            case INSERT_OR_SWIPE_CARD: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_INSERT_OR_SWIPE_CARD);
                break;
            case MULTIPLE_CARDS_DETECTED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_MULTIPLE_CARDS_DETECTED);
                break;
            case TIMEOUT: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_TIMEOUT);
                break;
            case APPLICATION_EXPIRED:friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_APPLICATION_EXPIRED);
                break;
            case FINAL_CONFIRM: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_FINAL_CONFIRM);
                break;
            case NOT_ICC_CARD:friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_NOT_ICC_CARD);
                break;
            case CARD_INSERTED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_CARD_INSERTED);
                break;
            case CARD_REMOVED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_CARD_REMOVED);
                break;
            // NO_EMV_APPS stays a plain message here, whereas the transaction-result translator
            // returns a MeaningfulError for its own NO_EMV_APPS value.
            case NO_EMV_APPS: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_NO_EMV_APPS);
                break;
            case SHOW_THANK_YOU: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_SHOW_THANK_YOU);
                break;
            case PIN_TRY_LIMIT_EXCEEDED: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = displayText.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposDisplayTextResult_PIN_TRY_LIMIT_EXCEEDED);
                break;
            // Unlisted display texts get a new plain message that lacks the constant-name message
            // set at construction; the empty check after the switch then supplies the generic
            // response text if needed.
            default: friendlyMessage = new MeaningfulMessage("No default found");
                break;
        }
        // Assigned after the switch because several branches replace the object; for the branches
        // that keep it, this repeats the source given to the constructor.
        friendlyMessage.src = displayText;
        if (TextUtils.isEmpty(friendlyMessage.message)) friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_genericResponse);
        // we may need to edit the detail to contain the Code.string value within the actual result message
        if (friendlyMessage.detail != null)  friendlyMessage.detail = friendlyMessage.detail.replace("%s", displayText.toString());
        return friendlyMessage;
    }

    /**
     * Translate the BBPOSCommunicator PinEntryResult into a detailed message for the user of the SDK.
     * @param pinEntryResult the PIN entry message code desired to be displayed as a friendly readable message.
     * @return A MeaningfulMessage for the PinEntryResult param.
     */
    public static MeaningfulMessage translateBBPOSMessageToFriendlyMessage(BBDeviceController.PinEntryResult pinEntryResult) {
        // Same pattern as the display-text translator: the message starts as the constant's name,
        // and the normal outcomes CANCEL, ENTERED and BYPASS only add a resource detail.
        MeaningfulMessage friendlyMessage = new MeaningfulMessage(pinEntryResult, pinEntryResult.toString());
        switch (pinEntryResult) {
            case CANCEL: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_CANCEL);
                break;
            case ENTERED: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_ENTERED);
                break;
            case BYPASS: friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_BYPASS);
                break;
            // TIMEOUT, WRONG_PIN_LENGTH and INCORRECT_PIN become MeaningfulError objects, so a
            // caller can treat them as failed PIN entries, and each restores the constant's name
            // as the message on the new object.
            case TIMEOUT: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = pinEntryResult.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_TIMEOUT);
                break;
            case WRONG_PIN_LENGTH: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = pinEntryResult.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_WRONG_PIN_LENGTH);
                break;
            case INCORRECT_PIN: friendlyMessage = new MeaningfulError();
                friendlyMessage.message = pinEntryResult.toString();
                friendlyMessage.detail = SDKManager.getAppResources().getString(R.string.bbposPinEntryResult_INCORRECT_PIN);
                break;
            // Any other PIN result yields a new plain MeaningfulMessage; the src line below
            // reattaches the result to it.
            default: friendlyMessage = new MeaningfulMessage("No default found");
                    break;
        }
        friendlyMessage.src = pinEntryResult;
        // An empty message falls back to the generic transaction response text, the same resource
        // used by the other message translators.
        if (TextUtils.isEmpty(friendlyMessage.message)) friendlyMessage.message = SDKManager.getAppResources().getString(R.string.bbposTransactionResult_genericResponse);
        // we may need to edit the detail to contain the Code.string value within the actual result message
        if (friendlyMessage.detail != null)  friendlyMessage.detail = friendlyMessage.detail.replace("%s", pinEntryResult.toString());
        return friendlyMessage;
    }
}
