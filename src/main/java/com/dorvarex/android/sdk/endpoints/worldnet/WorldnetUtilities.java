/*
 * Turns card reader classes and core status values into values the app layer can use. A reader
 * class becomes a type label through a static lookup table. Each of the three core enums (errors,
 * device errors and prompts) becomes a MeaningfulError or MeaningfulMessage whose text comes from
 * string resources read through SDKManager.getAppResources(). Every enum translator follows the
 * same steps: record the source value, pick resource ids in a switch, fall back to a generic
 * resource when nothing usable was set, then replace each literal %s with the value's toString().
 * The String overload and isInEnum let a raw name arrive as text and be resolved against the three
 * enums in a fixed order.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import android.text.TextUtils;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.devices.bbpos.NomadTwo;
import com.dorvarex.android.sdk.devices.bbpos.NomadWP2;
import com.dorvarex.android.sdk.devices.bbpos.NomadWP2Plus;
import com.dorvarex.android.sdk.devices.bbpos.Rambler;
import com.dorvarex.android.sdk.devices.bbpos.WalkerC2X;
import com.dorvarex.android.sdk.devices.bbpos.WalkerC2XBT;
import com.dorvarex.android.sdk.devices.bbpos.WalkerC3XBT;
import com.dorvarex.android.sdk.devices.bbpos.WalkerOne;
import com.dorvarex.android.sdk.devices.bbpos.WalkerTwo;
import com.dorvarex.android.sdk.devices.bbpos.WalkerTwoBT;
import com.dorvarex.android.sdk.devices.bbpos.WiseCube;
import com.dorvarex.android.sdk.devices.bbpos.WisePOS;
import com.dorvarex.android.sdk.devices.bbpos.WisePOSE;
import com.dorvarex.android.sdk.devices.bbpos.WisePOSEPlus;
import com.dorvarex.android.sdk.devices.bbpos.WisePad3;
import com.dorvarex.android.sdk.devices.bbpos.WisePad3S;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;

import java.util.Hashtable;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class WorldnetUtilities extends CoreUtil {

    /**
     * Maps a reader class object to its label string. Lookup is by exact Class identity, so a
     * subclass of a listed reader gets no label unless it has its own entry. Sixteen classes share
     * five labels, so the map cannot be inverted to find one class from a label. The anonymous
     * Hashtable subclass runs the put calls in its instance initializer, once, when this class is
     * initialized. The field is public, static and mutable, so an entry added at runtime is seen
     * by every caller. Hashtable synchronizes each get and put.
     */
    public static transient Hashtable<Class,String> cardReaderTypes = new Hashtable<Class,String>() {{
        // WalkerOne, WalkerTwo and WalkerTwoBT all report WALKER, so code that branches on the
        // label cannot tell these three apart.
        put(WalkerOne.class, "WALKER");
        // Rambler is the only class that reports RAMBLER; it is kept apart from the walker group.
        put(Rambler.class, "RAMBLER");

        put(WalkerTwo.class, "WALKER");
        put(WalkerTwoBT.class, "WALKER");

            // WC3X Uses WC2X's enum
        put(WalkerC2X.class, "WALKER_C2X");
        // WalkerC2X, WalkerC2XBT, WalkerC3XBT and WiseCube all report WALKER_C2X.
        // getCardReaderType cannot tell these four apart, so any per-model behavior must test the
        // Class itself.
        put(WalkerC2XBT.class, "WALKER_C2X");
        put(WalkerC3XBT.class, "WALKER_C2X");
        put(WiseCube.class, "WALKER_C2X");
        
        // NomadTwo alone reports NOMAD. The two NomadWP2 classes below are grouped with the pads
        // under WISEPAD, so a name beginning with Nomad does not decide the label.
        put(NomadTwo.class, "NOMAD");
        put(NomadWP2.class, "WISEPAD");
        put(NomadWP2Plus.class, "WISEPAD");
        put(WisePad3.class, "WISEPAD");

            //WP3S  Uses WP3's enum
        put(WisePad3S.class, "WISEPAD");
        // WisePOS and the two classes after it also report WISEPAD. That label covers seven of the
        // sixteen entries, the largest group in the table.
        put(WisePOS.class, "WISEPAD");
            //WPE Uses WISEPOS's enum
        put(WisePOSE.class, "WISEPAD");
            //WPE Plus Uses WISEPOS's enum
        put(WisePOSEPlus.class, "WISEPAD");
    }};

    /**
     * Returns the label for the exact class passed, or null when the class has no entry, such as
     * an unlisted reader or any unrelated class. Callers must handle that null. The backing map is
     * a Hashtable, so a null argument throws NullPointerException instead of returning null.
     * Examples: WalkerC3XBT.class yields WALKER_C2X, and NomadWP2.class yields WISEPAD rather than
     * NOMAD.
     */
    public static String getCardReaderType(Class c) {
        return cardReaderTypes.get(c);
    }

    /**
     * Reports whether value equals the name() of some constant of enumClass. It scans
     * getEnumConstants() in declaration order and stops at the first hit. The match uses name(),
     * not toString(), and is case sensitive, so "timeout" does not match TIMEOUT. A null value
     * returns false because name().equals(null) is false. Callers can therefore test first and
     * call valueOf only on a hit; valueOf would otherwise throw. Cost grows with the number of
     * constants, at one string comparison each.
     */
    public static <E extends Enum<E>> boolean isInEnum(String value, Class<E> enumClass) {
        for (E e: enumClass.getEnumConstants()) {
            // Returns on the first match. Names are unique within one enum, so no later constant
            // could also match.
            if(e.name().equals(value)) return true;
        }
        // Reached when no constant matched, which is also the result for an enum that declares no
        // constants.
        return false;
    }

    /**
     * @return true if the error is a known timeout or network error
     */
    public static boolean isTimeoutOrNetworkError(CoreError coreError){
        // A switch on a null enum throws NullPointerException, so callers must pass a value. The
        // six grouped constants fall through to a single return of true, and every other constant
        // reaches the false below. The group includes ERROR_UNKNOWN, ERROR_SERVER and
        // ERROR_GENERAL, so a true result does not by itself mean the failure was a timeout or a
        // lost connection.
        switch(coreError){
            case ERROR_UNKNOWN:
            case ERROR_SERVER:
            // ERROR_TIMEOUT, ERROR_NETWORK and ERROR_CONNECTION sit in the same fall-through chain
            // as the wider server and general errors, so all six give one answer.
            case ERROR_TIMEOUT:
            case ERROR_NETWORK:
            case ERROR_CONNECTION:
            case ERROR_GENERAL:
                return true;
        }
        return false;
    }

    /**
     * Builds a MeaningfulError for a core error. src keeps the original value, and message and
     * detail are filled from a pair of string resources chosen per constant. A constant without a
     * case gets the generic pair instead, and so does a case whose resource resolves to an empty
     * string. As a result neither field is null or empty on return. A null argument throws
     * NullPointerException at the switch. Both fields are plain text by the time the caller sees
     * them, apart from the %s substitution applied to the detail.
     */
    public static MeaningfulError translateSDKManagerMessageToFriendlyMessage(CoreError sdkResponse) {
        MeaningfulError friendlyResponse = new MeaningfulError();
        // src is set before the switch, so callers can still branch on the exact enum value after
        // the text has been localized or replaced by the generic fallback.
        friendlyResponse.src = sdkResponse;
        // Each case sets both fields and then breaks. Resource names mostly copy the constant name
        // with a coreError_ prefix, and the second string adds a _detail suffix, but not always.
        // Check the R.string id in each case rather than deriving it from the constant.
        switch (sdkResponse) {
            // ERROR_UNKNOWN gets its own resource pair here, although isTimeoutOrNetworkError also
            // counts it among the timeout and network values.
            case ERROR_UNKNOWN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_UNKNOWN);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_UNKNOWN_detail);
                break;
            case ERROR_AUTHENTICATION_TOKEN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_AUTHENTICATION_TOKEN);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_AUTHENTICATION_TOKEN_detail);
                break;
            case ERROR_CURRENCY_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_CURRENCY_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_CURRENCY_NOT_SUPPORTED_detail);
                break;
            case ERROR_TRANSACTION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_TRANSACTION);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_TRANSACTION_detail);
                break;
            case ERROR_SERVER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SERVER);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SERVER_detail);
                break;
            case ERROR_TIMEOUT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_TIMEOUT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_TIMEOUT_detail);
                break;
            case ERROR_NETWORK:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_NETWORK);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_NETWORK_detail);
                break;
            case VALIDATION_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_VALIDATION_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_VALIDATION_ERROR_detail);
                break;
            case ERROR_JSON:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_JSON);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_JSON_detail);
                break;
            // The terminal ID and secret key cases use resource ids without the _ID and _KEY
            // endings: coreError_INCORRECT_SETTINGS_TERMINAL and
            // coreError_INCORRECT_SETTINGS_SECRET. Renaming either side must keep this pairing.
            case INCORRECT_SETTINGS_TERMINAL_ID:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS_TERMINAL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS_TERMINAL_detail);
                break;
            case INCORRECT_SETTINGS_SECRET_KEY:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS_SECRET);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS_SECRET_detail);
                break;
            // The plain INCORRECT_SETTINGS case has its own resource pair, separate from the
            // terminal ID and secret key cases just above. Removing any of the three sends that
            // constant to the generic text.
            case INCORRECT_SETTINGS:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_INCORRECT_SETTINGS_detail);
                break;
            case ERROR_SIGNATURE_NULL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SIGNATURE_NULL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SIGNATURE_NULL_detail);
                break;
            case ERROR_ORDER_ALREADY_PROCESSED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_ORDER_ALREADY_PROCESSED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_ORDER_ALREADY_PROCESSED_detail);
                break;
            case SETTINGS_MISSING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_SETTINGS_MISSING);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_SETTINGS_MISSING_detail);
                break;
            case ERROR_CONNECTION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_CONNECTION);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_CONNECTION_detail);
                break;
            case DECRYPTION_FAILED_DEVICE_NOT_REGISTERED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_DECRYPTION_FAILED_DEVICE_NOT_REGISTERED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_DECRYPTION_FAILED_DEVICE_NOT_REGISTERED_detail);
                break;
            case CANT_REFUND_TRANSACTION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_CANT_REFUND_TRANSACTION);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_CANT_REFUND_TRANSACTION_detail);
                break;
            case SELFTEST_MODE_NOT_SET:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_SELFTEST_MODE_NOT_SET);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_SELFTEST_MODE_NOT_SET_detail);
                break;
            case RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_RESOURCE_FILE_WITH_COREPAY_URL_NOT_FOUND_detail);
                break;
            case TERMINAL_DOES_NOT_ALLOW_CHP:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_TERMINAL_DOES_NOT_ALLOW_CHP);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_TERMINAL_DOES_NOT_ALLOW_CHP_detail);
                break;
            case INVALID_REFUND_AMOUNT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_INVALID_REFUND_AMOUNT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_INVALID_REFUND_AMOUNT_detail);
                break;
            case UNREFERENCED_REFUND_SHOULD_BE_ENABLED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_UNREFERENCED_REFUND_SHOULD_BE_ENABLED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_UNREFERENCED_REFUND_SHOULD_BE_ENABLED_detail);
                break;
            // VALIDATION_LIMIT_REACHED and ERROR_VALIDATION_LIMIT_HIT further down are distinct
            // constants with distinct resource pairs. Each needs its own case, or the one left out
            // falls to the generic text.
            case VALIDATION_LIMIT_REACHED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_VALIDATION_LIMIT_REACHED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_VALIDATION_LIMIT_REACHED_detail);
                break;
            case TAX_AMOUNT_MUST_BE_GREATER_THAN_ZERO:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_TAX_AMOUNT_MUST_BE_GREATER_THAN_ZERO);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_TAX_AMOUNT_MUST_BE_GREATER_THAN_ZERO_detail);
                break;
            case TIP_AMOUNT_MUST_BE_GREATER_THAN_ZERO:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_TIP_AMOUNT_MUST_BE_GREATER_THAN_ZERO);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_TIP_AMOUNT_MUST_BE_GREATER_THAN_ZERO_detail);
                break;
            case ORDER_ID_WRONG_LENGTH:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ORDER_ID_WRONG_LENGTH);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ORDER_ID_WRONG_LENGTH_detail);
                break;
            case USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_USER_DOESNT_HAVE_ASSOCIATED_PRIVILEGE_detail);
                break;
            // ERROR_GENERAL_COUNTRY_UNKNOWN is separate from ERROR_GENERAL below. Only
            // ERROR_GENERAL is in the isTimeoutOrNetworkError group.
            case ERROR_GENERAL_COUNTRY_UNKNOWN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_GENERAL_COUNTRY_UNKNOWN);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_GENERAL_COUNTRY_UNKNOWN_detail);
                break;
            case ERROR_DIGEST_MISMATCH:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_DIGEST_MISMATCH);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_DIGEST_MISMATCH_detail);
                break;
            case ERROR_INVALID_API_KEY:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_API_KEY);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_API_KEY_detail);
                break;
            case ERROR_INVALID_USER_ACCESS:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_USER_ACCESS);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_USER_ACCESS_detail);
                break;
            case ERROR_METHOD_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_METHOD_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_METHOD_NOT_SUPPORTED_detail);
                break;
            case ERROR_VALIDATION_LIMIT_HIT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_VALIDATION_LIMIT_HIT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_VALIDATION_LIMIT_HIT_detail);
                break;
            case ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_SWIPE_WITHOUT_FALLBACK_NOT_ALLOWED_detail);
                break;
            case ERROR_INVALID_EMV_TAGS:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_EMV_TAGS);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_EMV_TAGS_detail);
                break;
            case ERROR_INVALID_TRACK_DATA:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_TRACK_DATA);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_TRACK_DATA_detail);
                break;
            case ERROR_INVALID_APPLE_PAYLOAD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_APPLE_PAYLOAD);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_APPLE_PAYLOAD_detail);
                break;
            case ERROR_INVALID_AMOUNT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_AMOUNT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_AMOUNT_detail);
                break;
            case ERROR_INVALID_CURRENCY:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_CURRENCY);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_CURRENCY_detail);
                break;
            // ERROR_GENERAL has its own text here and is also one of the six values
            // isTimeoutOrNetworkError returns true for.
            case ERROR_GENERAL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_GENERAL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_GENERAL_detail);
                break;
            case ERROR_INVALID_ARGUMENT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_ARGUMENT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_ARGUMENT_detail);
                break;
            case INVALID_MERCHANT_REFERENCE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_INVALID_MERCHANT_REFERENCE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_INVALID_MERCHANT_REFERENCE_detail);
                break;
            case ERROR_INVALID_URL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_URL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_ERROR_INVALID_URL_detail);
                break;
            // DEVICE_NOT_CONNECTED is a constant in both CoreError and CoreMessage. This case
            // serves only the CoreError path, and the String overload resolves that name to
            // CoreError because CoreError is checked first.
            case DEVICE_NOT_CONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_DEVICE_NOT_CONNECTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_DEVICE_NOT_CONNECTED_detail);
                break;
            case DEVICE_CANNOT_BE_NULL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_DEVICE_CANNOT_BE_NULL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_DEVICE_CANNOT_BE_NULL_detail);
                break;
            // A constant with no case leaves message and detail as the MeaningfulError constructor
            // set them. The empty checks below then fill in the generic text.
            default:
                break;
        }
        // TextUtils.isEmpty treats null and zero length alike, so this catches both an unmatched
        // constant and a listed one whose resource string is empty. Message and detail are checked
        // separately, so one field can keep its own text while the other takes the generic string.
        if (TextUtils.isEmpty(friendlyResponse.message)) {
            friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreError_genericResponse);
        }
        if (TextUtils.isEmpty(friendlyResponse.detail)) {
            friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreError_genericResponseDetail);
        }
        // String.replace substitutes every literal %s; it is not format(), so other format
        // specifiers stay as typed and a detail with no %s passes through unchanged. Only the
        // detail is substituted, so a %s in the message stays visible. Example: for ERROR_TIMEOUT,
        // each %s in its detail becomes ERROR_TIMEOUT.toString(), which for an enum is the
        // constant name unless the enum overrides toString().
        friendlyResponse.detail = friendlyResponse.detail.replace("%s", sdkResponse.toString());
        return friendlyResponse;
    }

    /**
     * Follows the same steps as the CoreError overload, but for reader-side failures. It sets src,
     * picks a coreDeviceError_ resource pair per constant, falls back to the coreDeviceError
     * generic pair, and replaces %s in the detail. Both overloads return MeaningfulError, so
     * callers handle host and device failures as one type and tell them apart by src. A null
     * argument throws NullPointerException at the switch.
     */
    public static MeaningfulError translateSDKManagerMessageToFriendlyMessage(CoreDeviceError sdkResponse) {
        MeaningfulError friendlyResponse = new MeaningfulError();
        friendlyResponse.src = sdkResponse;
        switch (sdkResponse) {
            // Several device constants point at resources with a different name, and DEVICE_RESET
            // is one of them. It shows the INTERRUPTED text, while the DEVICE_RESET resources
            // belong to DEVICE_RESET_INVALID_FUNCTION_IN_CURRENT_MODE further down. Keep both in
            // step when editing either.
            case DEVICE_RESET:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INTERRUPTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INTERRUPTED_detail);
                break;
            case UNSUPPORTED_CARD_TYPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_UNSUPPORTED_CARD_TYPE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_UNSUPPORTED_CARD_TYPE_detail);
                break;
            // TXN_NOT_ACCEPTED shows the TRANSACTION_DENIED pair and TXN_TERMINATED shows the
            // TRANSACTION_ABORTED pair. These are separate from TERMINATED and
            // ERROR_TRANSACTION_CANCELLED, which have their own resources below.
            case TXN_NOT_ACCEPTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_DENIED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_DENIED_detail);
                break;
            case TXN_TERMINATED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_ABORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_ABORTED_detail);
                break;
            // OFFLINE_PIN_IS_NOT_AVAILABLE maps to the INPUT_OFFLINE_PIN_ONLY resources; here too
            // the id does not follow the constant name.
            case OFFLINE_PIN_IS_NOT_AVAILABLE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_OFFLINE_PIN_ONLY);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_OFFLINE_PIN_ONLY_detail);
                break;
            case MAC_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_MAC_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_MAC_ERROR_detail);
                break;
            // CMD_TIME_OUT uses coreDeviceError_CMD_TIMEOUT, while TIMEOUT further down has its
            // own coreDeviceError_TIMEOUT pair. The two timeouts therefore show different text.
            case CMD_TIME_OUT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CMD_TIMEOUT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CMD_TIMEOUT_detail);
                break;
            case WR_DATA_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_WR_DATA_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_WR_DATA_ERROR_detail);
                break;
            case EMV_APP_CFG_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_EMV_APP_CFG_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_EMV_APP_CFG_ERROR_detail);
                break;
            case EMV_CAPK_CFG_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_EMV_CAPK_CFG_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_EMV_CAPK_CFG_ERROR_detail);
                break;
            // APDU_ERROR reads the ids coreDeviceError_APDU_ERROE and
            // coreDeviceError_APDU_ERROE_detail. These must match the resource names exactly as
            // written, or the build fails on the R reference.
            case APDU_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_APDU_ERROE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_APDU_ERROE_detail);
                break;
            // CARD_IS_NOT_SUPPORTED shows the INVALID_CARD text. The similar CARD_NOT_SUPPORTED
            // below has its own CARD_NOT_SUPPORTED pair, so the two constants do not share
            // wording.
            case CARD_IS_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_CARD);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_CARD_detail);
                break;
            // This is the CoreDeviceError ERROR_UNKNOWN. The String overload never maps the text
            // ERROR_UNKNOWN here, because CoreError is checked first and has a constant with that
            // name.
            case ERROR_UNKNOWN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_UNKNOWN);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_UNKNOWN_detail);
                break;
            case CMD_NOT_AVAILABLE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CMD_NOT_AVAILABLE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CMD_NOT_AVAILABLE_detail);
                break;
            // TIMEOUT is also a CoreMessage constant. As raw text, the String overload resolves it
            // to CoreDeviceError, since device errors are checked before messages.
            case TIMEOUT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TIMEOUT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TIMEOUT_detail);
                break;
            // The DEVICE_RESET and BUSY variants of INVALID_FUNCTION_IN_CURRENT_MODE read the
            // shorter DEVICE_RESET and DEVICE_BUSY resources. The plain
            // INVALID_FUNCTION_IN_CURRENT_MODE case further down keeps its full name.
            case DEVICE_RESET_INVALID_FUNCTION_IN_CURRENT_MODE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_RESET);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_RESET_detail);
                break;
            case BUSY_INVALID_FUNCTION_IN_CURRENT_MODE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_BUSY);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_BUSY_detail);
                break;
            case INPUT_OUT_OF_RANGE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_OUT_OF_RANGE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_OUT_OF_RANGE_detail);
                break;
            case INPUT_INVALID_FORMAT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_INVALID_FORMAT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_INVALID_FORMAT_detail);
                break;
            case INPUT_ZERO_VALUES:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_ZERO_VALUES);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_ZERO_VALUES_detail);
                break;
            case INPUT_INVALID:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_INVALID);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INPUT_INVALID_detail);
                break;
            case CASHBACK_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CASHBACK_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CASHBACK_NOT_SUPPORTED_detail);
                break;
            case CRC_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CRC_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CRC_ERROR_detail);
                break;
            case COMM_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_COMM_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_COMM_ERROR_detail);
                break;
            case FAIL_TO_START_BTV2:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BTV2);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BTV2_detail);
                break;
            case FAIL_TO_START_BTV4:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BTV4);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BTV4_detail);
                break;
            case FAIL_TO_START_AUDIO:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_AUDIO);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_AUDIO_detail);
                break;
            case INVALID_FUNCTION_IN_CURRENT_MODE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_FUNCTION_IN_CURRENT_MODE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_FUNCTION_IN_CURRENT_MODE_detail);
                break;
            case COMM_LINK_UNINITIALIZED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_COMM_LINK_UNINITIALIZED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_COMM_LINK_UNINITIALIZED_detail);
                break;
            // BTV2_ALREADY_STARTED and BTV4_ALREADY_STARTED each have their own pair, separate
            // from the FAIL_TO_START cases for the same names above.
            case BTV2_ALREADY_STARTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV2_ALREADY_STARTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV2_ALREADY_STARTED_detail);
                break;
            case BTV4_ALREADY_STARTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV4_ALREADY_STARTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV4_ALREADY_STARTED_detail);
                break;
            case BTV4_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV4_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_BTV4_NOT_SUPPORTED_detail);
                break;
            case FAIL_TO_START_SERIAL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_SERIAL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_SERIAL_detail);
                break;
            // FAIL_TO_START_BT is a separate constant from the BTV2, BTV4, SERIAL and AUDIO start
            // failures, and it has its own text.
            case FAIL_TO_START_BT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BT);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_FAIL_TO_START_BT_detail);
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_VOLUME_WARNING_NOT_ACCEPTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_VOLUME_WARNING_NOT_ACCEPTED_detail);
                break;
            case INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE_detail);
                break;
            case SWIPE_FAILED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_SWIPE_FAILED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_SWIPE_FAILED_detail);
                break;
            case TRANSACTION_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_ERROR_detail);
                break;
            // DEVICE_CONNECTION_ERROR belongs to CoreDeviceError, so isTimeoutOrNetworkError
            // cannot test it; that predicate accepts only CoreError.
            case DEVICE_CONNECTION_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_CONNECTION_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_CONNECTION_ERROR_detail);
                break;
            case WRONG_DEVICE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_WRONG_DEVICE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_WRONG_DEVICE_detail);
                break;
            case ERROR_DEVICE_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_ERROR_DEVICE_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_ERROR_DEVICE_NOT_SUPPORTED_detail);
                break;
            // ERROR_TRANSACTION_CANCELLED and ERROR_TAP_FAILED below drop the ERROR_ prefix in
            // their resource ids.
            case ERROR_TRANSACTION_CANCELLED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_CANCELLED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TRANSACTION_CANCELLED_detail);
                break;
            case ERROR_TAP_FAILED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TAP_FAILED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TAP_FAILED_detail);
                break;
            case PIN_FAILED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_PIN_FAILED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_PIN_FAILED_detail);
                break;
            case TERMINATED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TERMINATED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TERMINATED_detail);
                break;
            // REQ_REFER_TO_YOUR_PAYMENT_DEVICE reuses the DECLINED resource pair, and REQ_CANCEL
            // below reuses the CANCEL pair. Here the ids follow the text shown, not the constant
            // name.
            case REQ_REFER_TO_YOUR_PAYMENT_DEVICE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DECLINED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DECLINED_detail);
                break;
            case REQ_CANCEL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CANCEL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CANCEL_detail);
                break;
            case CAPK_FAIL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CAPK_FAIL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CAPK_FAIL_detail);
                break;
            case NOT_ICC:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_NOT_ICC);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_NOT_ICC_detail);
                break;
            case SELECT_APK_FAIL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_SELECT_APK_FAIL);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_SELECT_APK_FAIL_detail);
                break;
            // PIN_DEVICE_ERROR and PIN_APP_BLOCKED lose the PIN_ prefix in their ids, becoming
            // DEVICE_ERROR and APPLICATION_BLOCKED.
            case PIN_DEVICE_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DEVICE_ERROR_detail);
                break;
            case PIN_APP_BLOCKED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_APPLICATION_BLOCKED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_APPLICATION_BLOCKED_detail);
                break;
            case ICC_CARD_REMOVED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_ICC_CARD_REMOVED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_ICC_CARD_REMOVED_detail);
                break;
            case CARD_BLOCKED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CARD_BLOCKED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CARD_BLOCKED_detail);
                break;
            case CARD_NOT_SUPPORTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CARD_NOT_SUPPORTED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CARD_NOT_SUPPORTED_detail);
                break;
            case CONDITION_NOT_SATISFIED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CONDITION_NOT_SATISFIED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CONDITION_NOT_SATISFIED_detail);
                break;
            case INVALID_ICC_DATA:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_ICC_DATA);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_INVALID_ICC_DATA_detail);
                break;
            case MISSING_MANDATORY_DATA:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_MISSING_MANDATORY_DATA);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_MISSING_MANDATORY_DATA_detail);
                break;
            case NO_EMV_APPS:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_NO_EMV_APPS);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_NO_EMV_APPS_detail);
                break;
            // NETWORK_NOT_AVAILABLE is a device error with its own text. It is not tied to the
            // CoreError network group used by isTimeoutOrNetworkError.
            case NETWORK_NOT_AVAILABLE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_NETWORK_NOT_AVAILABLE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_NETWORK_NOT_AVAILABLE_detail);
                break;
            case TEST_NOT_SUPPORTED_BY_DEVICE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_TEST_NOT_SUPPORTED_BY_DEVICE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_TEST_NOT_SUPPORTED_BY_DEVICE_detail);
                break;
            case VALIDATION_FAILED_TESTS_NOT_COMPLETED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_VALIDATION_FAILED_TESTS_NOT_COMPLETED);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_VALIDATION_FAILED_TESTS_NOT_COMPLETED_detail);
                break;
            case CANNOT_INITIALIZE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_CANNOT_INITIALIZE);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_CANNOT_INITIALIZE_detail);
                break;
            case AUTO_CONFIG_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_AUTO_CONFIG_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_AUTO_CONFIG_ERROR_detail);
                break;
            case DATA_PARSING_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_DATA_PARSING_ERROR);
                friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_DATA_PARSING_ERROR_detail);
                break;
            // An unlisted device constant keeps whatever the MeaningfulError constructor left, and
            // the checks below resolve it.
            default:
                break;
        }
        // Falls back to the device-specific generic pair, not the coreError one. Host and device
        // failures without their own text therefore still read differently.
        if (TextUtils.isEmpty(friendlyResponse.message)) {
            friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponse);
        }
        if (TextUtils.isEmpty(friendlyResponse.detail)) {
            friendlyResponse.detail = SDKManager.getAppResources().getString(R.string.coreDeviceError_genericResponseDetail);
        }
        // Uses the same literal %s substitution as the CoreError path. For CMD_TIME_OUT, each %s
        // in its detail becomes CMD_TIME_OUT's toString(), which is the constant name unless
        // overridden, not the CMD_TIMEOUT resource name.
        friendlyResponse.detail = friendlyResponse.detail.replace("%s", sdkResponse.toString());
        return friendlyResponse;
    }

    /**
     * Produces a MeaningfulMessage for a reader or flow prompt. Unlike the two error overloads, it
     * fills only message, using one coreMessage_ resource per constant with no detail. The source
     * value goes in through the constructor rather than a src assignment. Unmatched constants and
     * empty resources fall back to coreMessage_genericResponse, and then %s in the message becomes
     * the constant's toString(). A null argument throws NullPointerException at the switch.
     */
    public static MeaningfulMessage translateSDKManagerMessageToFriendlyMessage(CoreMessage sdkResponse) {
        // The constant is passed to the constructor, and the switch then overwrites message for
        // every listed constant. Any text the constructor set survives only for constants that
        // have no case.
        MeaningfulMessage friendlyResponse = new MeaningfulMessage(sdkResponse);

        switch(sdkResponse) {
            case DEVICE_INITIALISING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_DEVICE_INITIALISING);
                break;
            case DEVICE_NOT_CONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_DEVICE_NOT_CONNECTED);
                break;
            case DEVICE_DISCONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_DEVICE_DISCONNECTED);
                break;
            case GOING_ONLINE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_GOING_ONLINE);
                break;
            // CARD_DETECTED_SWIPE uses coreMessage_CARD_SWIPE_DETECTED and SIGN_ON_SCREEN uses
            // coreMessage_SIGNATURE_REQUIRED. Ids here are named for the prompt shown, so search
            // by the R.string id when changing wording.
            case CARD_DETECTED_SWIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_SWIPE_DETECTED);
                break;
            case SIGN_ON_SCREEN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SIGNATURE_REQUIRED);
                break;
            case CARD_SWIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_SWIPE);
                break;
            // CARD_INSERT_OR_SWIPE, INSERT_SWIPE_CARD and INSERT_OR_SWIPE further down are three
            // constants with three separate resources, even though their names overlap.
            case CARD_INSERT_OR_SWIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_INSERT_SWIPE);
                break;
            case CARD_DETECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_DETECTED);
                break;
            case CARD_ACCEPTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_ACCEPTED);
                break;
            // DISPLAY_AMOUNT reads coreMessage_AMOUNT, but nothing here inserts an amount. The
            // only substitution is %s replaced by the constant's toString().
            case DISPLAY_AMOUNT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AMOUNT);
                break;
            case AMOUNT_OK_OR_NOT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AMOUNT_OK_OR_NOT);
                break;
            case APPROVED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_APPROVED);
                break;
            case CALL_YOUR_BANK:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CALL_YOUR_BANK);
                break;
            case CANCEL_OR_ENTER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CANCEL_OR_ENTER);
                break;
            case CARD_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_ERROR);
                break;
            case DECLINED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_DECLINED);
                break;
            case ENTER_AMOUNT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_ENTER_AMOUNT);
                break;
            case ENTER_PIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_ENTER_PIN);
                break;
            // INCORRECT_PIN, INVALID_PIN_ENTERED, INVALID_PIN_ENTERED_LAST_ATTEMPT and
            // LAST_PIN_TRY each have their own resource. The attempt wording therefore depends on
            // which constant arrives.
            case INCORRECT_PIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INCORRECT_PIN);
                break;
            case INSERT_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_CARD);
                break;
            case NOT_ACCEPTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_NOT_ACCEPTED);
                break;
            case PIN_OK:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PIN_OK);
                break;
            case PLEASE_WAIT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PLEASE_WAIT);
                break;
            case PROCESSING_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PROCESSING_ERROR);
                break;
            case REMOVE_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_REMOVE_CARD);
                break;
            case USE_CHIP_READER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_USE_CHIP_READER);
                break;
            case USE_MAG_STRIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_USE_MAG_STRIPE);
                break;
            case TRY_AGAIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRY_AGAIN);
                break;
            case REFER_TO_YOUR_PAYMENT_DEVICE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_REFER_TO_YOUR_PAYMENT_DEVICE);
                break;
            case TRANSACTION_TERMINATED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRANSACTION_TERMINATED);
                break;
            case TRY_ANOTHER_INTERFACE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRY_ANOTHER_INTERFACE);
                break;
            case ONLINE_REQUIRED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_ONLINE_REQUIRED);
                break;
            case PROCESSING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PROCESSING);
                break;
            case WELCOME:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_WELCOME);
                break;
            case PRESENT_ONLY_ONE_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PRESENT_ONLY_ONE_CARD);
                break;
            case CAPK_LOADING_FAILED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CAPK_LOADING_FAILED);
                break;
            case LAST_PIN_TRY:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_LAST_PIN_TRY);
                break;
            case SELECT_ACCOUNT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SELECT_ACCOUNT);
                break;
            case INSERT_OR_TAP_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_TAP_CARD);
                break;
            case APPROVE_PELASE_SIGN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_APPROVE_PELASE_SIGN);
                break;
            case TAP_CARD_AGAIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TAP_CARD_AGAIN);
                break;
            case AUTHORISING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AUTHORISING);
                break;
            // INSERT_SWIPE_CARDS_OR_TAP_ANOTHER uses
            // coreMessage_INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD. INSERT_SWIPE_OR_TRY_ANOTHER
            // further down uses a different id, coreMessage_INSERT_SWIPE_OR_TRY_ANOTHER_CARD.
            case INSERT_SWIPE_CARDS_OR_TAP_ANOTHER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD);
                break;
            case INSERT_SWIPE_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE_CARD);
                break;
            case MULTIPLE_CARDS_DETECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_MULTIPLE_CARDS_DETECTED);
                break;
            case REINSERT_OR_SWIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_REINSERT_OR_SWIPE);
                break;
            case CARD_REQUIRES_CHIP_READ:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_REQUIRES_CHIP_READ);
                break;
            case PIN_ENTRY_SUCCESSFUL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PIN_ENTRY_SUCCESSFUL);
                break;
            case INVALID_PIN_ENTERED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INVALID_PIN_ENTERED);
                break;
            case INVALID_PIN_ENTERED_LAST_ATTEMPT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INVALID_PIN_ENTERED_LAST_ATTEMPT);
                break;
            case SENDING_TRANSACTION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SENDING_TRANSACTION);
                break;
            case INSERT_OR_SWIPE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE);
                break;
            case SETTINGS_MESSAGE_HERE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SETTINGS_HERE);
                break;
            case SETTINGS_UPDATE_SUCCESSFUL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SETTINGS_UPDATE_SUCCESSFUL);
                break;
            // TRANSACTION_UPDATE_SUCCESSFUL reads coreMessage_TRANSATION_UPDATE_SUCCESSFUL. The id
            // differs from the constant name and must stay exactly as written to match the
            // resource.
            case TRANSACTION_UPDATE_SUCCESSFUL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRANSATION_UPDATE_SUCCESSFUL);
                break;
            case ENTERED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_ENTERED);
                break;
            case BYPASS:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_BYPASS);
                break;
            case CANCEL:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CANCEL);
                break;
            // This TIMEOUT case is reached only through a CoreMessage value. The String overload
            // sends the text TIMEOUT to CoreDeviceError first.
            case TIMEOUT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TIMEOUT);
                break;
            case KEY_ERROR:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_KEY_ERROR);
                break;
            case NO_PIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_NO_PIN);
                break;
            case WRONG_PIN_LENGTH:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_WRONG_PIN_LENGTH);
                break;
            case CLEAR_DISPLAY_MSG:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CLEAR_DISPLAY_MSG);
                break;
            case INPUT_PIN_ING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INPUT_PIN_ING);
                break;
            case MAG_TO_ICC_TRADE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_MAG_TO_ICC_TRADE);
                break;
            case POWA_CONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_POWA_CONNECTED);
                break;
            case POWA_DISCONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_POWA_DISCONNECTED);
                break;
            case POWA_PRINT_SUCCESSFUl:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_POWA_PRINT_SUCCESSFUl);
                break;
            case BATTERY_LOW:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_BATTERY_LOW);
                break;
            // TRANSACATION_CANCELLED_BY_USER maps to coreMessage_TRANSACTION_CANCELLED_BY_USER,
            // whose spelling differs from the constant.
            case TRANSACATION_CANCELLED_BY_USER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRANSACTION_CANCELLED_BY_USER);
                break;
            // Each of the three self-test constants gets its own resource.
            // SELF_TEST_RUNNING_BLUPAD is paired with coreMessage_SELF_TEST_BLUEPAD, so the
            // constant and id are spelled differently.
            case SELF_TEST_RUNNING_WALKER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SELF_TEST_WALKER);
                break;
            case SELF_TEST_RUNNING_NOMAD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SELF_TEST_NOMAD);
                break;
            case SELF_TEST_RUNNING_BLUPAD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SELF_TEST_BLUEPAD);
                break;
            // SWIPE_CARD_NON_ICC_USAGE shows the SWIPE_AGAIN_PLEASE text, another id named for the
            // prompt rather than the constant.
            case SWIPE_CARD_NON_ICC_USAGE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SWIPE_AGAIN_PLEASE);
                break;
            case AUTO_CONFIG_COMPLETED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AUTO_CONFIG_COMPLETED);
                break;
            case SCAN_STOPPED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SCAN_STOPPED);
                break;
            case SCAN_STARTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SCAN_STARTED);
                break;
            case REVERSAL_ATTEMPTING:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_REVERSAL_ATTEMPTING);
                break;
            case PIN_REQUIRED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PIN_REQUIRED);
                break;
            case TRYING_TO_CONNECT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TRYING_TO_CONNECT);
                break;
            case FALLBACK:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_FALLBACK);
                break;
            // The two AUTHORISATION constants read resources spelled AUTHORIZATION, so a search of
            // the resources by constant name finds nothing.
            case AUTHORISATION_CONFIRMATION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AUTHORIZATION_CONFIRMATION);
                break;
            case AUTHORISATION_REQUEST:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_AUTHORIZATION_REQUEST);
                break;
            case INSERT_SWIPE_OR_TRY_ANOTHER:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_SWIPE_OR_TRY_ANOTHER_CARD);
                break;
            case NOT_ICC_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_NOT_ICC_CARD);
                break;
            case CARD_INSERT:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_INSERT);
                break;
            case CARD_TAP:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_TAP);
                break;
            case CARD_INSERT_OR_TAP:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_INSERT_OR_TAP);
                break;
            case CARD_SWIPE_OR_TAP:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_SWIPE_OR_TAP);
                break;
            // CARD_INSERT_OR_SWIPE_OR_TAP uses coreMessage_INSERT_OR_SWIPE_OR_TAP_CARD.
            // CARD_INSERT_OR_TAP and CARD_SWIPE_OR_TAP above keep the CARD_ prefix in their ids.
            case CARD_INSERT_OR_SWIPE_OR_TAP:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INSERT_OR_SWIPE_OR_TAP_CARD);
                break;
            case DEVICE_ALREADY_CONNECTED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_DEVICE_ALREADY_CONNECTED);
                break;
            case CARD_COLLISION:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_CARD_COLLISION);
                break;
            case PRESENT_CARD:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_PRESENT_CARD);
                break;
            case SEE_PHONE:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_SEE_PHONE);
                break;
            // TOKEN_RETRIVED reads coreMessage_TOKEN_RETRIEVED; the constant and id are spelled
            // differently.
            case TOKEN_RETRIVED:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_TOKEN_RETRIEVED);
                break;
            case INVALID_CARD_PLEASE_TRY_AGAIN:
                friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_INVALID_CARD_PLEASE_TRY_AGAIN);
                break;
            // A constant with no case keeps the constructor's message. If that message is null or
            // empty, the check below replaces it.
            default:
                break;
        }
        // Only message is checked, since there is no detail to default. A listed constant whose
        // resource is empty also ends up with the generic message.
        if (TextUtils.isEmpty(friendlyResponse.message)) {
            friendlyResponse.message = SDKManager.getAppResources().getString(R.string.coreMessage_genericResponse);
        }
        // Substitution runs on every path, including the generic fallback, so a generic text
        // containing %s names the exact constant. Example: an unlisted constant whose constructor
        // left message empty gets coreMessage_genericResponse, and each %s in it becomes that
        // constant's toString().
        friendlyResponse.message = friendlyResponse.message.replace("%s", sdkResponse.toString());
        return friendlyResponse;
    }

    /**
     * Resolves raw text to the first core enum that has a constant of exactly that name. It tests
     * CoreError, then CoreDeviceError, then CoreMessage, and wraps the constant in a
     * MeaningfulMessage; text matching none is wrapped unchanged. It does not call the enum
     * overloads above, so this method looks up no resource text itself. Several names occur in
     * more than one enum, so the order decides the type: ERROR_UNKNOWN and DEVICE_NOT_CONNECTED
     * resolve to CoreError, and TIMEOUT resolves to CoreDeviceError.
     */
    public static MeaningfulMessage translateSDKManagerMessageToFriendlyMessage(String response) {
        // isInEnum guards valueOf, which would throw IllegalArgumentException for an unknown name.
        // A null response fails all three checks and reaches the plain-text branch. Matching is
        // case sensitive, so lower-case names are treated as free text.
        if (isInEnum(response, CoreError.class)) {
            // A CoreError found here is returned inside a MeaningfulMessage, not the
            // MeaningfulError that the CoreError overload builds.
            return new MeaningfulMessage(CoreError.valueOf(response));
        } else if (isInEnum(response, CoreDeviceError.class)) {
            return new MeaningfulMessage(CoreDeviceError.valueOf(response));
        } else if (isInEnum(response, CoreMessage.class)) {
            return new MeaningfulMessage(CoreMessage.valueOf(response));
        } else {
            // Fallback for free text, including null; the String constructor receives the input
            // unchanged.
            return new MeaningfulMessage(response);
        }
    }
}
