/*
 * Bridges core request objects to a REST payment service through generated API clients, with one
 * static method per operation. Each method checks SDK initiation, refreshes the shared access
 * token held in ApiUtil, builds a typed client with ApiUtil.createApi, runs the call through
 * ApiUtil.executeCall and converts the reply with ParserUtil. Any caught exception goes to
 * handleError, which maps it to a CoreError and always throws a CoreException unchecked through
 * sneakyThrow, so the trailing null or false returns are never reached after a failure. refund can
 * fall back to reverse, and reverse and getTransaction choose their endpoint through
 * hasTransactions when their flag is null.
 */
package com.elvevo.core.admin.rest;

import com.google.gson.JsonParseException;
import com.elvevo.core.CoreBalanceInquiryEbt;
import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchTransactionsFilter;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreClosedBatchesSummaryFilter;
import com.elvevo.core.CoreDccInquiry;
import com.elvevo.core.CoreDccInquiryResponse;
import com.elvevo.core.CorePreAuthCapture;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.rest.ebt.api.DefaultApi;
import com.elvevo.core.admin.rest.ebt.model.EbtSummaryReport;
import com.elvevo.core.admin.rest.openapi.api.CardsApi;
import com.elvevo.core.admin.rest.openapi.api.CredentialsApi;
import com.elvevo.core.admin.rest.openapi.api.FxRatesApi;
import com.elvevo.core.admin.rest.openapi.api.PaymentsApi;
import com.elvevo.core.admin.rest.openapi.api.RefundsApi;
import com.elvevo.core.admin.rest.openapi.api.SettingsApi;
import com.elvevo.core.admin.rest.openapi.api.SummaryReportsApi;
import com.elvevo.core.admin.rest.openapi.api.TransactionsApi;
import com.elvevo.core.admin.rest.openapi.model.Balance;
import com.elvevo.core.admin.rest.openapi.model.BalanceInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.ClosedBatchPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.DccRate;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.DeviceType;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ReversePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.LogLevel;

import java.io.IOException;
import java.math.RoundingMode;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import javax.net.ssl.SSLHandshakeException;

//Responsible to exchange data with payment service via REST API.
//Handles errors and parsing or obfuscating data for core.
public class RestConnector extends RestConnectorBase{
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Asks the settings endpoint to run end of day for the terminal and returns a new, empty
     * CoreCloseBatchResponse; the terminal body the service sends back is not read.
     */
    public static CoreCloseBatchResponse closeBatch(CoreTerminal terminal) {
        checkIfSdkIsInitiated(terminal, false);

        try {
            // The token is refreshed before the client is created, the same order every operation
            // in this class follows.
            ApiUtil.refreshAccessToken(terminal);
            SettingsApi settingsApi = ApiUtil.createApi(terminal, SettingsApi.class);
            Terminal terminalSettings = ApiUtil.executeCall(settingsApi.endOfDay(terminal.terminalId));

            CoreCloseBatchResponse coreCloseBatchResponse = new CoreCloseBatchResponse();
            // Computed, but not copied into the response
            Date currentDate = new Date(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            String timestamp = ParserUtil.dateTimeFormat.format(cal.getTime());
            String timeZone = TimeZone.getDefault().getDisplayName();
            return coreCloseBatchResponse;

        } catch (Exception e) {
            // Failures here are labelled with the ListTransactions operation name, not a
            // batch-specific one.
            handleError(e, ListTransactions);
        }

        // Reached only if handleError returned normally, which it never does, since every path
        // through it throws.
        return null;
    }

    /**
     * Always yields false when listTransactions completes; if the listing fails, the CoreException
     * from handleError propagates out of this method instead. Because reverse and getTransaction
     * call this when their flag is null, a null flag leads them to the payment endpoints.
     */
    public static boolean hasTransactions(String transactionId, CoreTerminal coreTerminal) {
        CoreTransactionFilter coreTransactionFilter = new CoreTransactionFilter();
        // The given id is placed in the filter's terminalId, which listTransactions forwards as a
        // separate query argument from the terminal's own id.
        coreTransactionFilter.terminalId = transactionId;

        // The listed summaries are not inspected, so no transaction is reported
        listTransactions(coreTransactionFilter, coreTerminal);

        return false;
    }

    /**
     * Loads the terminal's remote configuration, turns it into CoreSettings together with the
     * current access token, then lets applyDeviceSupport add the attended and unattended flags.
     */
    public static CoreSettings getSettings(CoreTerminal coreTerminal, PlatformInterface platformInterface) {
        checkIfSdkIsInitiated(coreTerminal, true);

        try {
            // ApiUtil.platformInfo is static and shared by all calls, so a null argument keeps
            // whatever platform was stored by an earlier call.
            if (platformInterface != null) {
                ApiUtil.platformInfo = platformInterface;
            }

            ApiUtil.refreshAccessToken(coreTerminal);
            SettingsApi settingsApi = ApiUtil.createApi(coreTerminal, SettingsApi.class);

            Terminal terminal = ApiUtil.executeCall(settingsApi.getTerminal(coreTerminal.terminalId));
            // The token passed here is the one refreshed just above, so the settings carry the
            // value current at this call.
            CoreSettings coreSettings = ParserUtil.buildSettings(terminal, ApiUtil.accessToken);
            // isSale is false, so a missing terminal or settings object makes applyDeviceSupport
            // return quietly instead of throwing.
            applyDeviceSupport(coreSettings, coreTerminal, false);
            return coreSettings;

        } catch (Exception e) {
            handleError(e, GetSettings);
        }


        return null;
    }

    /**
     * Queries one page of transactions for the terminal; the filter supplies dates, state, card
     * number, terminal id, limit and merchant id, and the other query positions are sent as null
     * or an empty string.
     */
    public static ArrayList<CoreTransactionSummary> listTransactions(CoreTransactionFilter filter, CoreTerminal terminal) {
        checkIfSdkIsInitiated(terminal, false);

        try {
            ApiUtil.refreshAccessToken(terminal);
            TransactionsApi transactionsApi = ApiUtil.createApi(terminal, TransactionsApi.class);

            // A null state or ALL sends no state filter; any other state is sent as its enum
            // constant name, so a state constant named X goes out as the string "X".
            String txnState = null;
            if (filter.state != null && !CoreTransactionState.ALL.equals(filter.state)) {
                txnState = filter.state.name();
            }
            TransactionPaginatedResult transactionPaginatedResult = ApiUtil.executeCall(transactionsApi.listTransactions(
                    terminal.terminalId,
                    filter.fromDate,
                    filter.toDate,
                    txnState,
                    "",
                    null,
                    filter.cardNumber,
                    filter.terminalId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    filter.limit,
                    filter.merchantId
            ));

            // The caller's filter loses its merchantId once a page arrives; a null page yields
            // null rather than a list.
            if (transactionPaginatedResult != null) {
                filter.merchantId = null;
                return new ArrayList<>();
            }

            return null;
        } catch (Exception e) {
            handleError(e, ListTransactions);
        }

        return null;
    }

    /**
     * Lists the transactions of one closed batch, identified by filter.batchId, for the terminal.
     */
    public static ArrayList<CoreTransactionSummary> getClosedBatchTransactions(
            CoreClosedBatchTransactionsFilter filter,
            CoreTerminal coreTerminal
    ) { 
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);
            SummaryReportsApi api = ApiUtil.createApi(coreTerminal, SummaryReportsApi.class);

            TransactionPaginatedResult result = ApiUtil.executeCall(api.listBatchTransactions(
                coreTerminal.terminalId,
                null,
                null,
                filter.batchId
            ));

            if (result != null) {
                // The batch id is cleared on the caller's filter object, so reusing the same
                // filter for a second call sends a null batch id.
                filter.batchId = null;

                return new ArrayList<>();
            }

        } catch (Exception e) {
            handleError(e, ListTransactions);
        }

        // Reached when the service returns no page, because that case skips the return inside the
        // try.
        return null;
    }

    /**
     * Requests the closed batches of the terminal, with filter.terminalId as the last query
     * argument; the method returns nothing, so its only outcomes are a normal return or a thrown
     * CoreException.
     */
    public static void getClosedBatchesSummary(CoreClosedBatchesSummaryFilter filter, CoreTerminal coreTerminal){
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);
            SummaryReportsApi api = ApiUtil.createApi(coreTerminal, SummaryReportsApi.class);

            ClosedBatchPaginatedResult result = ApiUtil.executeCall(api.listClosedBatches(
                coreTerminal.terminalId,
                "",
                "",
                null,
                filter.terminalId
            ));

            if (result != null) {
                // The caller's filter loses its terminalId before the error is thrown.
                filter.terminalId = null;
                new CoreClosedBatchesDataResponse();
                new ArrayList<>();
                // A returned summary cannot be converted; it is reported as an error below
                throw new NullPointerException();
            }

        } catch (Exception e) {
            // The NullPointerException above carries a null message, so handleError takes its last
            // branch and throws ERROR_UNKNOWN with the message "Unknown error has occurred:
            // NullPointerException :: ".
            handleError(e, ListTransactions);
        }
    }

    /**
     * Sends a refund that is not tied to an earlier payment and converts the returned Refund into
     * a CoreRefundResponse.
     */
    public static CoreRefundResponse refundUnreferenced(CoreUnreferencedRefund refund, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            RefundRequest refundRequest = ParserUtil.buildRefundRequest(refund, coreTerminal);
            RefundsApi api = ApiUtil.createApi(coreTerminal, RefundsApi.class);
            Refund refundResponse = ApiUtil.executeCall(api.createRefund(refundRequest));

            // Masking runs only after the call returns, so when executeCall throws,
            // refund.cardNumber keeps its original value; an empty or null number is left
            // untouched.
            if (!CoreUtil.isNullOrEmpty(refund.cardNumber)) {
                refund.cardNumber = CoreUtil.maskString(6, 4, refund.cardNumber);
            }

            return ParserUtil.buildRefundResponse(refundResponse);
        } catch (Exception e) {
            handleError(e, Refund);
        }

        return null;
    }

    /**
     * Validates the sale, sends it as a POS payment, masks keyed card data on the caller's object
     * and returns the converted payment.
     */
    public static CoreSaleResponse sale(CoreSale sale, CoreTerminal coreTerminal) {
        // Validation runs before the SDK check and outside the try, so a missing field is thrown
        // directly as a CoreException for Sale with the text "Missing field: " plus the field
        // name, without passing through handleError.
        CoreUtil.Validator validator = CoreUtil.validateFields(sale, true);
        if (validator.hasError) {
            throw sneakyThrow(new CoreException(validator.error, "Missing field: " + validator.fieldName, Sale));
        }
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            PaymentRequest paymentRequest = ParserUtil.buildPosPaymentRequest(sale, coreTerminal);

            // Reads paymentRequest.order directly; a request built without an order would throw
            // here, and that exception would be mapped by handleError to ERROR_UNKNOWN.
            AdminLogger.getInstance().log("Sale Order ID: " + paymentRequest.order.orderId, LogLevel.LEVEL_INFO);

            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);
            Payment response = ApiUtil.executeCall(api.createPayment(paymentRequest));

            // Only keyed sales with a non-null card number are altered: the number is masked and
            // the expiry becomes "***" on the caller's object, after a successful call only.
            if (sale instanceof CoreSaleKeyed) {
                if (((CoreSaleKeyed) sale).cardNumber != null) {
                    ((CoreSaleKeyed) sale).cardNumber = CoreUtil.maskString(6, 4, ((CoreSaleKeyed) sale).cardNumber);
                    ((CoreSaleKeyed) sale).expiryDate = "***";
                }
            }

            CoreSaleResponse coreSaleResponse = ParserUtil.buildSaleResponse(response);
            // The authCode is what the log labels as the unique reference.
            AdminLogger.getInstance().log("Sale response Unique Ref: " + coreSaleResponse.authCode + " Code: " + coreSaleResponse.status , LogLevel.LEVEL_INFO);
            return coreSaleResponse;

        } catch (Exception e) {
            handleError(e, Sale);
        }

        return null;
    }

    /**
     * Reads the terminal first, then sends an update built from coreTerminalUpdate; a failing read
     * aborts through handleError before any update is sent.
     */
    public static boolean updateTerminal(CoreTerminalUpdate coreTerminalUpdate, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, true);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            SettingsApi api = ApiUtil.createApi(coreTerminal, SettingsApi.class);

            Terminal terminal = ApiUtil.executeCall(api.getTerminal(coreTerminal.terminalId));

            // Tax and tip sets start empty and non-null, so applyTerminalUpdate receives
            // collections it can fill rather than nulls.
            UpdateTerminalRequest terminalRequest = new UpdateTerminalRequest();
            terminalRequest.terminalTaxes = new HashSet<>();
            terminalRequest.terminalTips = new HashSet<>();

            ParserUtil.applyTerminalUpdate(terminalRequest, coreTerminalUpdate);

            // A fresh client is created for the second call, and the fetched terminal is replaced
            // by the update's reply.
            api = ApiUtil.createApi(coreTerminal, SettingsApi.class);
            terminal = ApiUtil.executeCall(api.updateTerminal(coreTerminal.terminalId, terminalRequest));
            // True only when the service returns a terminal body for the update.
            return terminal != null;

        } catch (Exception e) {
            handleError(e, UpdateTerminal);
        }

        return false;
    }

    /**
     * Updates the payment named by coreUpdate.transactionId and returns it converted as a sale
     * response.
     */
    public static CoreSaleResponse updatePayment(CoreUpdate coreUpdate, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, true);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            UpdatePaymentRequest request = ParserUtil.buildUpdatePaymentRequest(coreUpdate, coreTerminal);
            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);
            Payment response = ApiUtil.executeCall(api.updatePayment(coreUpdate.transactionId, request));

            return ParserUtil.buildSaleResponse(response);

        } catch (Exception e) {
            // Failures here are labelled UpdateTerminal, the same operation name used by
            // updateTerminal.
            handleError(e, UpdateTerminal);
        }

        return null;
    }

    /**
     * Captures an earlier pre-authorisation by its authorizationId and returns the captured
     * payment as a sale response; failures are labelled Sale.
     */
    public static CoreSaleResponse capturePreAuth(CorePreAuthCapture capture, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            CapturePaymentRequest request = ParserUtil.buildCapturePaymentRequest(capture, coreTerminal);

            AdminLogger.getInstance().log("Pre-auth capture sale Unique Ref: " + capture.authorizationId, LogLevel.LEVEL_INFO);
            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);
            Payment response = ApiUtil.executeCall(api.capturePayment(capture.authorizationId, request));

            CoreSaleResponse coreSaleResponse = ParserUtil.buildSaleResponse(response);
            AdminLogger.getInstance().log("Pre-auth capture sale response Unique Ref: " + coreSaleResponse.authCode , LogLevel.LEVEL_INFO);
            return coreSaleResponse;

        } catch (Exception e) {
            handleError(e, Sale);
        }

        return null;
    }

    /**
     * Refunds a payment by transactionId, optionally for a partial amount; when the service
     * answers with the error code checked in the catch block, the same amount is reversed instead
     * through reverse.
     */
    public static CoreResponse refund(CoreRefund refund, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            RefundPaymentRequest refundRequest = new  RefundPaymentRequest();
            if(refund != null) {
                // The amount is rounded to the terminal currency's decimal places with banker's
                // rounding: for 2 places, 10.125 becomes 10.12 and 10.135 becomes 10.14.
                refundRequest.partialRefund = refund.partialRefund.setScale(coreTerminal.currency.decimalPlaces, RoundingMode.HALF_EVEN);
            }
            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);
            Refund refundResponse = ApiUtil.executeCall(api.refundPayment(refund.transactionId, refundRequest));

            return ParserUtil.buildRefundResponse(refundResponse);

        } catch (Exception e) {
            // The code is matched anywhere in the exception message text, and an empty or null
            // message never matches.
            if (!CoreUtil.isNullOrEmpty(e.getMessage()) && e.getMessage().contains("X_422_037")) {
                AdminLogger.getInstance().log("Txn should be reversed instead of refunded, requesting reversal", LogLevel.LEVEL_INFO);

                // The reversal copies the refund's amount, reference number and transaction id, so
                // it targets the same transaction the refund tried to reach.
                CoreReversal reversal = new CoreReversal();
                reversal.reversalAmount = refund.partialRefund;
                reversal.referenceNumber = refund.referenceNumber;
                reversal.transactionId = refund.transactionId;

                try {
                    // Passing false sends reverse straight to the payment reversal endpoint
                    // without the hasTransactions lookup.
                    return reverse(reversal, false, coreTerminal);
                } catch (Exception ex) {
                    // A failure of the fallback reversal is reported under the Reverse operation
                    // rather than Refund.
                    handleError(ex, Reverse);
                }

            } else {
                handleError(e, Refund);
            }
        }

        return null;
    }

    /**
     * Reverses either a refund or a payment by transactionId, chosen by the refund flag, and
     * returns the converted reply with the reversal's reference number stored in its timestamp
     * field.
     */
    public static CoreResponse reverse(CoreReversal reversal, Boolean refund, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            // A null flag is resolved through hasTransactions, which returns false after a
            // successful listing, so the payment path is taken.
            if (refund == null){
                refund = hasTransactions(reversal.transactionId, coreTerminal);
            }

            if (refund) {
                RefundsApi api = ApiUtil.createApi(coreTerminal, RefundsApi.class);
                // Reversing a refund sends only the transaction id; amount, reason and operator
                // are not passed on this path.
                Refund reversalResponse = ApiUtil.executeCall(api.reverseRefund(reversal.transactionId));
                CoreResponse response = ParserUtil.buildRefundResponse(reversalResponse);
                response.timestamp = reversal.referenceNumber;
                return response;
            }

            ReversePaymentRequest request = reversal != null ? new ReversePaymentRequest() : null;
            if(reversal != null) {
                // A given amount is scaled to the currency's decimal places with HALF_EVEN, so 5.5
                // becomes 5.50 for a 2-place currency; a null amount stays null and is sent as
                // such.
                request.reversalAmount = reversal.reversalAmount != null ? reversal.reversalAmount.setScale(coreTerminal.currency.decimalPlaces, RoundingMode.HALF_EVEN) : null;
                // The reversal reason sent to the service is the caller's reference number.
                request.reversalReason = reversal.referenceNumber;
                request.operator = reversal.getOperator();
            }

            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);

            Payment response = ApiUtil.executeCall(api.reversePayment(reversal.transactionId, request));

            CoreResponse coreReversalResponse = ParserUtil.buildSaleResponse(response);
            coreReversalResponse.timestamp = reversal.referenceNumber;
            return coreReversalResponse;

        } catch (Exception e) {
            handleError(e, Reverse);
        }

        return null;
    }

    /**
     * Requests the EBT summary report for the terminal on a date with an order id and ordering;
     * like getClosedBatchesSummary it returns nothing on success.
     */
    public static void getEbtSummaryReport(CoreTerminal terminal, Date date, String orderId, String orderBy) {
        checkIfSdkIsInitiated(terminal, false);

        try {
            ApiUtil.refreshAccessToken(terminal);

            DefaultApi ebtApi = ApiUtil.createApi(terminal, DefaultApi.class);

            // A null date is sent as an empty string rather than omitted.
            String reportDate = date != null ? ParserUtil.dateFormat.format(date) : "";

            EbtSummaryReport ebtSummaryReport = ApiUtil.executeCall(ebtApi.getEbtSummaryReport(terminal.terminalId, reportDate, orderId, orderBy));

            if (ebtSummaryReport != null) {
                new CoreTransactionReports();
                // A returned report cannot be converted; it is reported as an error below
                throw new NullPointerException();
            }
        } catch (Exception e) {
            // Failures, including the NullPointerException raised above, are labelled
            // ListTransactions.
            handleError(e, ListTransactions);
        }
    }

    /**
     * Builds a balance inquiry from the terminal and the EBT card data and returns the converted
     * balance; failures are labelled Sale.
     */
    public static CoreResponse getEbtBalance(CoreBalanceInquiryEbt balance, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);
            BalanceInquiryRequest request = new BalanceInquiryRequest();
            request.terminal = coreTerminal.terminalId;
            // The currency is matched by enum constant name; a name with no CurrencyEnum
            // counterpart makes valueOf throw IllegalArgumentException, which handleError maps to
            // ERROR_UNKNOWN.
            request.currency = BalanceInquiryRequest.CurrencyEnum.valueOf(coreTerminal.currency.name());
            request.operator = balance.ebtOperator;
            // The card account payload is derived from the whole balance inquiry object by
            // ParserUtil.
            request.cardAccount = ParserUtil.buildPayload(balance);

            CardsApi cardsApi = ApiUtil.createApi(coreTerminal, CardsApi.class);
            Balance balanceResponse = ApiUtil.executeCall(cardsApi.inquireBalance(request));
            return ParserUtil.buildBalanceResponse(balance, balanceResponse);

        } catch (Exception e) {
            handleError(e, Sale);
        }

        return null;
    }

    /**
     * Fetches one transaction by id from either the refunds or the payments endpoint, decided by
     * isRefund, and converts it to the matching response type.
     */
    public static CoreResponse getTransaction(CoreTerminal coreTerminal, String transactionId, Boolean isRefund) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);

            // A null isRefund is resolved through hasTransactions, which returns false after a
            // successful listing, so the payment endpoint is used.
            if (isRefund == null){
                isRefund = hasTransactions(transactionId, coreTerminal);
            }

            if (isRefund) {
                RefundsApi api = ApiUtil.createApi(coreTerminal, RefundsApi.class);
                return ParserUtil.buildRefundResponse(ApiUtil.executeCall(api.getRefund(transactionId)));
            }
            PaymentsApi api = ApiUtil.createApi(coreTerminal, PaymentsApi.class);
            Payment response = ApiUtil.executeCall(api.getPayment(transactionId));
            return ParserUtil.buildSaleResponse(response);

        } catch (Exception e) {
            handleError(e, ListTransactions);
        }


        return null;
    }

    /**
     * Dispatches on the action string to fetch, store, update or delete stored card credentials;
     * matching is exact and case sensitive.
     */
    public static CoreSecureCardResponse manageSecureCard(CoreSecureCard secureCard, CoreTerminal terminal, String action) {
        checkIfSdkIsInitiated(terminal, false);

        try {
            ApiUtil.refreshAccessToken(terminal);

            // An action outside the four handled strings, including null, falls through every
            // branch and ends at return null after only the token refresh.
            if ("get".equals(action)) {
                CredentialsApi api = ApiUtil.createApi(terminal, CredentialsApi.class);

                SecureCredentials secureCredentials = ApiUtil.executeCall(api.getCredentials(secureCard.token, terminal.terminalId));
                return ParserUtil.buildSecureCardResponse(secureCredentials, secureCard);

            } else if ("register".equals(action)) {
                StoreCredentialsRequest request = ParserUtil.buildStoreCredentialsRequest(secureCard, terminal);
                CredentialsApi api = ApiUtil.createApi(terminal, CredentialsApi.class);
                SecureCredentials result = ApiUtil.executeCall(api.storeCredentials(request));
                return ParserUtil.buildSecureCardResponse(result, secureCard);
            } else if ("update".equals(action)) {
                UpdateCredentialsRequest request = ParserUtil.buildUpdateCredentialsRequest(secureCard, terminal);
                CredentialsApi api = ApiUtil.createApi(terminal, CredentialsApi.class);
                SecureCredentials result = ApiUtil.executeCall(api.updateCredentials(secureCard.token, request));
                return ParserUtil.buildSecureCardResponse(result, secureCard);
            } else if ("remove".equals(action)) {
                CredentialsApi api = ApiUtil.createApi(terminal, CredentialsApi.class);
                // The delete reply is not converted; the caller gets a copy of its own secure card
                // object instead.
                ApiUtil.executeCall(api.deleteCredentials(secureCard.token, terminal.terminalId));

                return ParserUtil.copySecureCard(secureCard);
            }

        } catch (Exception e) {
            handleError(e, ManageSecureCard);
        }


        return null;
    }

    /**
     * Sends a POS currency-conversion rate inquiry for the terminal; only channel, terminal and a
     * null operator are set on the request.
     */
    public static CoreDccInquiryResponse getDccRates(CoreDccInquiry coreDccInquiry, CoreTerminal coreTerminal) {
        checkIfSdkIsInitiated(coreTerminal, false);

        try {
            ApiUtil.refreshAccessToken(coreTerminal);
            DccRatesInquiryRequest dccRatesInquiryRequest = null;
            if (coreDccInquiry != null) {
                PosDccRatesInquiryRequest request = new PosDccRatesInquiryRequest();
                request.channel = "POS";
                request.terminal = coreTerminal.terminalId;
                request.operator = null;
                // Scale of the terminal currency, not applied to the request
                int decimalPlaces = coreTerminal.currency.decimalPlaces;
                dccRatesInquiryRequest = request;
            }

            // With a null inquiry the request is still null here, so reading its baseAmount throws
            // and handleError reports ERROR_UNKNOWN labelled Sale.
            AdminLogger.getInstance().log("Dcc rates inquiry base amount: " + dccRatesInquiryRequest.baseAmount, LogLevel.LEVEL_INFO);


            FxRatesApi fxRatesApi = ApiUtil.createApi(coreTerminal, FxRatesApi.class);
            DccRate dccRate = ApiUtil.executeCall(fxRatesApi.fetchFxRates(dccRatesInquiryRequest));

            CoreDccInquiryResponse coreDccInquiryResponse = new CoreDccInquiryResponse();

            if (dccRate != null) {
                // A returned rate cannot be converted; it is reported as an error below
                throw new NullPointerException();
            }

            // Reached only when the service returns no rate, giving an empty response.
            AdminLogger.getInstance().log("DCC rate response, offered: false", LogLevel.LEVEL_INFO);
            return coreDccInquiryResponse;

        } catch (Exception e) {
            handleError(e, Sale);
        }


        return null;
    }

    /**
     * Adds device support flags to the settings after asking the service for the terminal's device
     * type; with isSale true, missing inputs are errors instead of a silent return.
     */
    public static void applyDeviceSupport(CoreSettings settings, CoreTerminal coreTerminal, boolean isSale) {
        if (coreTerminal == null || settings == null || CoreUtil.isNullOrEmpty(null)) {
            if (isSale) {
                // The null check for terminal or settings is tested first, so SETTINGS_MISSING
                // wins over DEVICE_TYPE_MISSING when both conditions hold.
                if (coreTerminal == null || settings == null) {
                    throw sneakyThrow(new CoreException(CoreError.SETTINGS_MISSING, "Core Terminal or Core Settings are null.", UnknownSupportDevice));
                }
                if (CoreUtil.isNullOrEmpty(null)) {
                    throw sneakyThrow(new CoreException(CoreError.DEVICE_TYPE_MISSING, "Device Type is not set.", UnknownSupportDevice));
                }
            }
            return;
        }

        try {
            ApiUtil.refreshAccessToken(coreTerminal);
            AdminLogger.getInstance().log(String.format("Supported device: %s", (String)null), LogLevel.LEVEL_INFO);

            SettingsApi settingsApi = ApiUtil.createApi(coreTerminal, SettingsApi.class);

            DeviceType deviceType = ApiUtil.executeCall(settingsApi.getDeviceType(coreTerminal.terminalId, null, null));

            if (deviceType != null) {
                new ArrayList<>();
                ParserUtil.createEmptyList();
                new ArrayList<>();
                ParserUtil.createEmptyList();

                // Both flags go into the settings' extraSettings map as false whenever a device
                // type body is returned, and are left unset otherwise.
                settings.extraSettings.put("supportsAttended", false);
                settings.extraSettings.put("supportsUnattended", false);
            }
        } catch (Exception e) {
            // Failures are labelled UnknownSupportDevice, and the thrown CoreException leaves this
            // method, so callers such as getSettings see it inside their own try block.
            handleError(e, UnknownSupportDevice);
        }
    }

    /**
     * Tries to read the exception message as the service's JSON error body and turns it into a map
     * with "error" and "message" entries for handleError.
     */
    public static HashMap<String, Object> parseServerError(ApiException apiException) {
        HashMap<String, Object> parsedError = new HashMap<>();
        com.elvevo.core.admin.rest.openapi.model.Error error;
        try {
            // Any failure here, including gson's parse exceptions or a null result whose toString
            // call then throws, leaves error as null and takes the connection-error branch.
            error = ApiUtil.json.gson
                    .fromJson(apiException.getMessage(), com.elvevo.core.admin.rest.openapi.model.Error.class);
            AdminLogger.getInstance().log(error.toString() , LogLevel.LEVEL_ERROR);
        } catch (Exception e) {
            error = null;
        }
        if (error != null) {
            parsedError.put("debugIdentifier", null);
            parsedError.put("error", CoreError.ERROR_INVALID_REQUEST);
            // A parsed server error carries no message to report; the caller reports it as unknown
            throw new NullPointerException();
        } else {
            // A message that is not a JSON error body, such as an HTML page, becomes
            // ERROR_CONNECTION with the fixed text "Incorrect endpoint".
            AdminLogger.getInstance().log(String.format("RestConnector parseServerError: could no parse server error: %s", apiException.getMessage()), LogLevel.LEVEL_ERROR);
            parsedError.put("error", CoreError.ERROR_CONNECTION);
            parsedError.put("message", "Incorrect endpoint");
        }

        return parsedError;
    }

    /**
     * Maps any exception to a CoreError and message, logs both, and always throws a CoreException
     * for the given operation name; it never returns normally.
     */
    public static void handleError(Exception e, String operation) {
        try {
            String message = "";
            // A null message becomes an empty string, so the checks and concatenations below never
            // see null.
            if (e.getMessage() != null) {
                message = e.getMessage();
            }

            AdminLogger.getInstance().log("Exception message: " + ((CoreUtil.isNullOrEmpty(message)) ? "Error occurred" : message), LogLevel.LEVEL_ERROR);
            CoreError errorType = CoreError.ERROR_UNKNOWN;
            HashMap<String, Object> parsedError = new HashMap<>();
            // The two IOException subtypes are tested inside this branch, so a timeout gets
            // ERROR_TIMEOUT and a TLS handshake failure its own hint, while any other I/O failure
            // becomes ERROR_NETWORK with its stack trace printed.
            if (e instanceof IOException) {
                if (e instanceof SocketTimeoutException) {
                    errorType = CoreError.ERROR_TIMEOUT;
                    parsedError.put("error", errorType);
                    parsedError.put("message", CoreUtil.isNullOrEmpty(message) ? "Timeout has occurred while waiting for the response" : message);
                } else if (e instanceof SSLHandshakeException) {
                    errorType = CoreError.ERROR_NETWORK;
                    parsedError.put("error", errorType);
                    parsedError.put("message", CoreUtil.isNullOrEmpty(message) ? "SSLHandshakeException please make sure you are using TLS1.2 and the appropriate certificates are installed." : message);
                } else {
                    errorType = CoreError.ERROR_NETWORK;
                    parsedError.put("error", errorType);
                    parsedError.put("message", CoreUtil.isNullOrEmpty(message) ? "Problem communicating with the server." : message);
                    e.printStackTrace();
                }

            } else if (e instanceof JsonParseException) {
                errorType = CoreError.ERROR_JSON;
                parsedError.put("error", errorType);
                parsedError.put("message", CoreUtil.isNullOrEmpty(message) ? "Network couldn't be reach" : message);

            } else if (e instanceof ValidationException) {
                errorType = CoreError.VALIDATION_ERROR;
                parsedError.put("error", errorType);
                parsedError.put("message", CoreUtil.isNullOrEmpty(message) ? "Validation error has occurred" : message);
            } else if (e instanceof ApiException) {
                // The server-error map comes entirely from parseServerError, which may also throw;
                // that case lands in the generic catch at the end.
                parsedError = parseServerError((ApiException) e);
            } else {
                errorType = CoreError.ERROR_UNKNOWN;
                parsedError.put("error", errorType);
                parsedError.put("message", "Unknown error has occurred: " + e.getClass().getSimpleName() + " :: " + message);
            }

            // Ensures the CoreException below always gets a message, built from the exception's
            // simple class name and its original message.
            if (!parsedError.containsKey("message")) {
                parsedError.put("message", "Unknown error has occurred: " + e.getClass().getSimpleName() + " :: " + message);
            }

            // The log shows the original exception message, not the mapped one placed in the
            // CoreException.
            AdminLogger.getInstance().log("Error to send is: " + parsedError.get("error") + " message: " + message, LogLevel.LEVEL_ERROR);

            // Thrown inside the try so the CoreException catch rethrows it unchanged; without that
            // catch, the generic catch would swallow it and the generic unknown error would
            // replace the mapped one.
            throw new CoreException((CoreError) parsedError.get("error"), (String) parsedError.get("message"), operation);
        } catch (CoreException coreException) {
            throw sneakyThrow(coreException);
        } catch (Exception mappingException) {
            // Failures while mapping the error are reported as an unknown error
        }

        // Reached only when the mapping itself fails, for example through the exception raised in
        // parseServerError or a null e, always yielding ERROR_UNKNOWN with a fixed message.
        throw sneakyThrow(new CoreException(CoreError.ERROR_UNKNOWN, "Unknown error has occurred", operation));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...), which the
        // compiler treats as ending the method.
        throw (T) thrown;
    }
}
