/*
 * Runs one card transaction on a BBPOS reader as a chain of reader actions: execute starts
 * startEmv, and reader events lead on to setAmount, final confirmation, PIN entry and account
 * selection, with every action registering the same shared handler fields. Handlers for the card
 * read, the online-process request, the PIN result and the account choice each store card data on
 * the shared transaction and then call submitTransaction. submitTransaction either defers or
 * declines the sale offline, or sends it to the endpoint and passes the gateway's EMV payload back
 * to the kernel. onReturnTransactionResultHandler then applies the reader's verdict and chooses
 * between failure, a signature request and completion. The transaction, the configuration table,
 * the status and the cached enabled interfaces are shared by all handlers, and errors after the
 * request may have reached the gateway suspend the transaction and queue a reversal.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.ActionStatus;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.devices.DeviceNotConnectedException;
import com.dorvarex.android.sdk.devices.EMVWorkflow;
import com.dorvarex.android.sdk.devices.UnsupportedDeviceException;
import com.dorvarex.android.sdk.endpoints.AnyPayEmvTransaction;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.AccountType;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.TerminalResponse;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.models.TransmissionStatus;
import com.dorvarex.android.sdk.services.Housekeeper;
import com.dorvarex.android.sdk.transactions.CardTransaction;
import com.dorvarex.android.sdk.transactions.EmvSettings;
import com.dorvarex.android.sdk.transactions.EmvTransaction;
import com.dorvarex.android.sdk.transactions.SwipeTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.CurrencyCodes;
import com.dorvarex.android.sdk.util.CustomBinRangeManager;
import com.dorvarex.android.sdk.util.InternetConnectivity;
import com.dorvarex.android.sdk.util.TLV;
import com.dorvarex.android.sdk.util.TLVParser;
import com.bbpos.bbdevice.BBDeviceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Map;

/**
 * Base workflow for processing a transaction on a BBPOS card reader.
 */
public abstract class BBPOSDeviceTransactionWorkflow extends EMVWorkflow {
    // We remember the bound device type, so if a different device gets plugged
    // while a workflow is executing, we can throw an exception rather than continuing on.
    protected Class boundDeviceType;
    public boolean autoSelectBluetoothDevice = true;
    public boolean autoSelectApplication = true;
    /**
     * Starts null and is filled once by getEnabledInterfaces from the connected reader, then
     * cached for the life of this workflow, so later changes to the reader's interface list are
     * not picked up.
     */
    protected EnumSet<CardInterface> enabledInterfaces;

    /**
     * The order matters: the transaction must be stored by super before the configuration is
     * built, because building it reads the transaction's currency and type. It also queries the
     * reader, so construction throws when the currency is empty or unknown, or when no reader of
     * the bound type is connected.
     */
    public BBPOSDeviceTransactionWorkflow(Class boundDeviceType, Transaction transaction) {
        super(transaction);

        this.boundDeviceType = boundDeviceType;

        // boundDeviceType must already be assigned here, because the configuration asks
        // getEnabledInterfaces, which calls getDevice, which compares the connected reader's class
        // against it.
        configuration = getDefaultEMVConfiguration();

        // Registration removes every earlier SDK-wide uncaught-exception listener first, so only
        // the most recently constructed workflow reacts to a crash.
        registerUncaughtExceptionHandler();
    }

    /**
     * Returns the connected reader, ensuring that it is still connected and of the bound type.
     *
     * @throws DeviceNotConnectedException
     */
    private BBPOSDevice getDevice() throws DeviceNotConnectedException, UnsupportedDeviceException {
        // The cast requires the connected reader to be a BBPOSDevice; any other reader type fails
        // here with ClassCastException before the checks below run.
        BBPOSDevice device = (BBPOSDevice) CardReaderController.getConnectedReader();
        if (device == null) {
            throw new DeviceNotConnectedException();
        } else if (device.getClass() != this.boundDeviceType) {
            // Exact class equality is used, so a reader whose class is a subclass of
            // boundDeviceType is also rejected.
            throw new UnsupportedDeviceException();
        } else {
            return device;
        }
    }

    private void registerUncaughtExceptionHandler() {
        // Clear any prior listeners so we don't duplicate
        SDKManager.removeUncaughtExceptionListeners();
        // The anonymous listener captures this workflow, so it acts on this workflow's transaction
        // until another workflow replaces it.
        SDKManager.addUncaughtExceptionListener(new GenericEventListener() {
            @Override
            public void onEvent() {
                suspendTransaction();
            }
        });
    }

    /**
     * Called on an uncaught exception: if the transaction is executing, we cancel it, suspend
     * and queue it for reversal when it may have been sent, and mark it failed in Cloud mode.
     */
    private void suspendTransaction() {

        // Only suspend if the transaction is running...
        if (this.transaction.isExecuting()) {
            // Cancellation happens first, for every executing transaction, before any of the
            // reversal or Cloud-mode checks below.
            this.transaction.cancel();

            // Only suspend and queue for reversal if the transaction is not a VOID and is not already suspended
            if (this.transaction.getTransactionType() != TransactionType.VOID && !this.transaction.isSuspended()) {
                // SENDING or SENT means the request may already have reached the gateway, so only
                // then is the transaction suspended and a reversal queued; an UNSENT transaction
                // needs no reversal.
                if (this.transaction.getTransmissionStatus() == TransmissionStatus.SENDING
                        || this.transaction.getTransmissionStatus() == TransmissionStatus.SENT) {
                    this.transaction.suspend();
                    // Requires the transaction to be an AnyPayTransaction; the reversal is queued
                    // by its gateway id, not its internal id.
                    Housekeeper.getInstance().queueReversal(((AnyPayTransaction) this.transaction).getId());
                }
                // The terminal mode defaults to "App" and is compared case-insensitively; in Cloud
                // mode the transaction is marked FAILED whether or not a reversal was queued
                // above.
                if (Terminal.gacStr("terminalMode", "App").equalsIgnoreCase("Cloud")) {
                    ((AnyPayTransaction) this.transaction).setStatus(TransactionStatus.FAILED);
                    ((AnyPayTransaction) this.transaction).setCurrentStatus(TransactionStatus.FAILED);
                    this.transaction.persist();
                    // Persisting before notifying the housekeeper means the update it sends
                    // reflects the FAILED status.
                    Housekeeper.getInstance().updateTransaction(((AnyPayTransaction) this.transaction).getId());
                }
            }
        }
    }

    /**
     * Called when the amount is not confirmed on the reader.
     */
    public void onUserCancelled() {
        // By default, this does nothing.
    }

    /**
     * Built once in the constructor and passed whole to the startEmv action; setAmount later reads
     * currencyCode and currencyCharacters from it, so overrides made through
     * setConfigurationParameter before execute take effect there too.
     */
    protected Hashtable<String, Object> configuration;

    /**
     * Static and not final, so changing it affects only workflows constructed afterwards; the
     * value is stored as a string in every timeout key below.
     */
    protected static int DEFAULT_COMMAND_TIMEOUT = 60;

    public Object getConfigurationParameter(String key) {
        // Returns null for a key that was never set.
        return configuration.get(key);
    }

    public void setConfigurationParameter(String key, Object value) {
        // Hashtable rejects null keys and values, so a null key or value throws
        // NullPointerException instead of clearing the entry.
        configuration.put(key, value);
    }

    /**
     * Build the default EMV configuration for the reader.
     *
     * @return Hashtable
     */
    public Hashtable<String, Object> getDefaultEMVConfiguration() {
        // Twelve digits in the pattern two-digit year, month, day, 24-hour hour, minute, second,
        // taken from the device clock when the workflow is constructed, not when execute runs.
        String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());

        Hashtable<String, Object> config = new Hashtable<>();
        config.put("terminalTime", terminalTime);
        // These timeouts are strings, unlike the account selection timeout elsewhere, which is
        // stored as the Integer 60.
        config.put("checkCardTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("setAmountTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("selectApplicationTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("finalConfirmTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("onlineProcessTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("pinEntryTimeout", Integer.toString(DEFAULT_COMMAND_TIMEOUT));
        config.put("emvOption", BBDeviceController.EmvOption.START);
        // Only REFUND maps to the reader's REFUND type; SALE, VOID and every other transaction
        // type map to GOODS.
        config.put("transactionType", (transaction.getTransactionType() == TransactionType.REFUND ? BBDeviceController.TransactionType.REFUND : BBDeviceController.TransactionType.GOODS));
        // This default is replaced below once the enabled interfaces are known.
        config.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);

        // Checked before the lookups below, so an empty currency gives a clear
        // IllegalStateException instead of a lookup failure.
        if (TextUtils.isEmpty(transaction.getCurrency())) {
            throw new IllegalStateException("Transaction currency must be specified");
        }

        // Validate the transaction currency and set its reader codes
        try {
            // Currency.getInstance throws IllegalArgumentException for a code that is not a known
            // ISO 4217 code; the returned object is discarded because the call only validates the
            // code.
            Currency.getInstance(transaction.getCurrency());
            config.put("currencyCharacters", BBPosDeviceHelper.getCurrencyCharacters(transaction.getCurrency()));
            config.put("currencyCode", CurrencyCodes.getCurrencyNumber(transaction.getCurrency()));
        } catch (Exception ex) {
            log.error("Unknown or unsupported currency: " + transaction.getCurrency());
            // The exception is logged and rethrown, so an unsupported currency aborts construction
            // of the workflow.
            throw ex;
        }

        // Overwrites the default check-card mode with one derived from the reader's enabled
        // interfaces; this is the call that needs a connected reader of the bound type.
        config.put("checkCardMode", BBPOSUtilities.getCheckCardMode(getEnabledInterfaces()));

        // Optionally allow overriding of EMV Settings
        try {
            // Only settings that are non-null are copied, so each one can be overridden on its
            // own; anything thrown here, such as a ClassCastException when the custom field is not
            // an EmvSettings, is swallowed and the values set so far stay in place.
            if (this.transaction.getCustomFields().containsKey("emvSettings")) {
                EmvSettings settings = (EmvSettings) this.transaction.getCustomField("emvSettings");
                if (settings.getQuickChipOption() != null) {
                    config.put("quickChipOption", settings.getQuickChipOption());
                }
                if (settings.getDisableQuickChip() != null) {
                    config.put("disableQuickChip", settings.getDisableQuickChip());
                }
                if (settings.getAccessiblePINPad() != null) {
                    config.put("isAccessiblePINPad", settings.getAccessiblePINPad());
                }
            }
        } catch (Exception ignore) {
            // Nothing to do here...
        }

        // The returned table is the one the constructor stores in configuration.
        return config;
    }

    public EnumSet<CardInterface> getEnabledInterfaces() {
        // Filled once from the reader; each later call returns the same mutable set, so a caller
        // that adds or removes interfaces changes what every later caller sees.
        if (enabledInterfaces == null) {
            enabledInterfaces = EnumSet.noneOf(CardInterface.class);

            // getDevice throws when no reader is connected or the reader is of another type,
            // leaving enabledInterfaces as an empty set, which the next call will not refill.
            Collection<CardInterface> cardInterfaces = getDevice().getCardInterfaces();
            log.verbose("Reader Enabled interfaces: " + cardInterfaces.toString());
            for (CardInterface ci : cardInterfaces)
                enabledInterfaces.add(ci);
        }

        log.verbose("Enabled interfaces: " + enabledInterfaces.toString());

        return enabledInterfaces;
    }

    /**
     * Handles reversal data from the reader by reversing a gateway-approved transaction.
     */
    GenericEventListenerWithParam<String> onReturnReversalDataListener = new GenericEventListenerWithParam<String>() {
        // Registered as a completion event of the final-confirm action. When the terminal setting
        // ignoreReversals is true this does nothing, so no failure or completion event is fired
        // from here.
        public void onEvent(String reversalData) {
            log.warningWithParams("onReturnReversalData", "descriptor", TransactionSequenceState.READER_EVENT.getValue());
            // Unless reversals are ignored, check the gateway response
            if (!Terminal.gacBool("ignoreReversals", false)) {
                // The reversal is created before the checks below; it is only submitted when it
                // references the original transaction and the gateway approved that transaction.
                final Transaction reverse = transaction.createReversal();
                // If the transaction is an EMV transaction set the Offline Payload
                if (transaction instanceof EmvTransaction)
                    ((EmvTransaction) transaction).setOfflineTransactionEmvPayload(reversalData);

                // Reverse only when the reversal references the original transaction and the gateway approved it
                if (!TextUtils.isEmpty(((AnyPayTransaction) reverse).getRefTransactionId())
                        && transaction.isApproved()) {
                    // Mark the reversal as pending
                    ((AnyPayTransaction) transaction).setPendingStatus(TransactionStatus.REVERSED);
                    // The warning and the attempt counter are recorded before the request goes
                    // out, so they survive even when the request fails.
                    transaction.addWarning(new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.transactionWarning_gatewayDeclinedButCardApproved_attempreversal)));
                    // Always stored as 1; this listener never increments it.
                    transaction.addCustomField("terminalReversalAttempts", 1);
                    // The reversal goes to the same endpoint as the original transaction, and
                    // every outcome below ends in fireTransactionFailed.
                    transaction.getEndpoint().submitTransaction(reverse, new RequestListener<GatewayResponse>() {
                        @Override
                        public void onRequestComplete(GatewayResponse response) {
                            // An approved reversal marks the transaction REVERSED and reports it as
                            // failed. A declined reversal is queued for retry.
                            log.debug("Transaction reversal response: isApproved: " + response.isApproved());
                            // A declined reversal is queued by the transaction's internal id so
                            // the housekeeper can retry it, and the declined error is both added
                            // as a warning and reported as the failure.
                            if (!response.isApproved()) {
                                transaction.addCustomField("terminalReversalAttemptCompleted", false);
                                MeaningfulError reversalDeclinedError = BBPOSUtilities.translateReversalFailureError("onReturnReversalDataListener");
                                transaction.addWarning(reversalDeclinedError);
                                Housekeeper.getInstance().queueReversal(transaction.getInternalId());
                                fireTransactionFailed(reversalDeclinedError);
                                return;
                            }
                            // An approved reversal sets both status fields to REVERSED and clears
                            // the pending status set above; it is still reported as a failure,
                            // because the sale itself was undone.
                            transaction.addCustomField("terminalReversalAttemptCompleted", true);
                            ((AnyPayTransaction) transaction).setStatus(TransactionStatus.REVERSED);
                            ((AnyPayTransaction) transaction).setCurrentStatus(TransactionStatus.REVERSED);
                            ((AnyPayTransaction) transaction).setPendingStatus(null);
                            fireTransactionFailed(BBPOSUtilities.translateSaleReversedError("onReturnReversalDataListener"));
                        }

                        @Override
                        public void onRequestFailed(MeaningfulError meaningfulError) {
                            // Request failures are handled like a declined reversal: the attempt
                            // is marked incomplete and the transaction is queued for another
                            // reversal attempt.
                            transaction.addCustomField("terminalReversalAttemptCompleted", false);
                            MeaningfulError transactionReversalFailedError = BBPOSUtilities.translateReversalFailureError("onReturnReversalDataListener");

                            // Append the details of the failed reversal request
                            if (!TextUtils.isEmpty(meaningfulError.message)) {
                                // The endpoint's message is appended after a space; for example,
                                // an endpoint message "Timeout" ends up after the translated
                                // reversal-failure text, separated by one space.
                                transactionReversalFailedError.message += " " + meaningfulError.message;
                            }
                            if (!TextUtils.isEmpty(meaningfulError.detail)) {
                                // Unlike the message, the detail is replaced, not appended to,
                                // whenever the endpoint supplied one.
                                transactionReversalFailedError.detail = meaningfulError.detail + ". Transaction would be attempted for reversal.";
                            }
                            transaction.addWarning(transactionReversalFailedError);
                            Housekeeper.getInstance().queueReversal(transaction.getInternalId());
                            fireTransactionFailed(transactionReversalFailedError);
                        }
                    });
                } else if (transaction.getGatewayResponse() != null && !transaction.isApproved() && transaction.getResponseText() != null) {
                    // The gateway declined with response text: the approval code is used as the
                    // second argument of the error and the response text as the third.
                    fireTransactionFailed(new MeaningfulError("onReturnReversalDataListener", transaction.getApprovalCode(), transaction.getResponseText()));
                } else if (transaction.getResponseText() != null && !transaction.isApproved()) {
                    // There is response text but no gateway response, so a generic "Transaction
                    // Failed" error carries that text.
                    fireTransactionFailed(new MeaningfulError("onReturnReversalDataListener", "Transaction Failed", transaction.getResponseText()));
                } else {
                    // With no response text the outcome is unknown, so the operation is reported
                    // as interrupted.
                    fireTransactionFailed(new MeaningfulError(CommonErrors.operationInterrupted));
                }
            }
        }
    };

    /**
     * Handle the batch data returned from the reader (only during EMV transactions)
     */
    GenericEventListenerWithParam<String> onReturnBatchDataListener = new GenericEventListenerWithParam<String>() {
        // Reads the BBPOS-specific keys from the decoded batch data, stores them on the terminal
        // response and applies it to the transaction; the transaction must be an EmvTransaction.
        public void onEvent(String batchData) {
            // Capture the EMV tags provided by the kernel
            TerminalResponse tc = ((EmvTransaction) transaction).getTerminalResponse();
            // Reuses any existing terminal response so fields set earlier survive; a new one is
            // created only when none exists yet.
            if (tc == null)
                tc = new TerminalResponse();

            // decodeTlv returns a Hashtable keyed by tag name, so each tag appears at most once
            // and the iteration order is not defined.
            Hashtable<String, String> tags = BBDeviceController.decodeTlv(batchData);
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                String tagName = entry.getKey();
                String tagValue = entry.getValue();

                // Update the response object and the EMV payload with BBPOS-specific tags.
                if (tagName.equals("batchKsn")) {
                    tc.batchDataKsn = tagValue;
                } else if (tagName.equals("4f")) {
                    // The parameter is reassigned, so the batchData stored below includes the
                    // value of tag 4f appended again under tag 9f06.
                    batchData = BBPosDeviceHelper.appendTLV(batchData, "9f06", tagValue);
                }
            }
            tc.batchData = batchData;
            // A null online payload means the kernel never asked for online processing; this only
            // logs and does not change the flow.
            if (((EmvTransaction) transaction).getOnlineTransactionEmvPayload() == null) {
                log.debug("Offline transaction detected");
            }

            ((EmvTransaction) transaction).applyTerminalResponse(tc);
        }
    };

    /**
     * Handle the final result of the transaction from the reader.
     */
    GenericEventListenerWithParam<BBDeviceController.TransactionResult> onReturnTransactionResultHandler = new GenericEventListenerWithParam<BBDeviceController.TransactionResult>() {

        // Registered as the completion event of every action that starts or continues the card
        // flow; it turns the reader's verdict into the transaction's final event.
        public void onEvent(BBDeviceController.TransactionResult transactionResult) {
            final TerminalResponse tc;
            EmvTransaction transaction = (EmvTransaction) BBPOSDeviceTransactionWorkflow.this.transaction;
            if (transaction.getGatewayResponse() != null) {
                transaction.isApproved().booleanValue();
            }

            // Reusing the existing terminal response keeps the batch data and KSN stored earlier
            // by onReturnBatchDataListener.
            if (transaction.getTerminalResponse() != null)
                tc = transaction.getTerminalResponse();
            else
                tc = new TerminalResponse();
            // The result's string form becomes the status, for example APPROVED or DECLINED.
            tc.status = transactionResult.toString();
            // A detail set earlier is kept; only an empty detail is filled with the translated
            // reader message, which may be a MeaningfulError checked below.
            if (tc.detail == null) {
                tc.detail = BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(transactionResult);
            }
            log.debugWithParams("Transaction Result: " + tc.status + "-" + tc.detail, "descriptor", TransactionSequenceState.READER_TRANSACTION_RESULT.getValue());
            // Cleared first so that only an APPROVED result marks the terminal response approved;
            // DECLINED and every other result leave it false.
            tc.approved = false;
            switch (transactionResult) {
                case APPROVED:
                    tc.approved = true;
                    // The card approved the transaction after the gateway declined it; this raises
                    // a warning only and does not change the approval flag set just above.
                    if (transaction.getGatewayResponse() != null && !transaction.getGatewayResponse().isApproved()) {
                        transaction.raiseWarning(new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.transactionWarning_gatewayDeclinedButCardApproved)));
                    }
                    break;
                // The three cancel and timeout results each cancel the transaction only if it is
                // not cancelled yet, so a transaction cancelled by the user is not cancelled a
                // second time.
                case CANCELED:
                    if (!transaction.isCancelled())
                        transaction.cancel();
                    break;
                case CANCELED_OR_TIMEOUT:
                    if (!transaction.isCancelled())
                        transaction.cancel();
                    break;
                case TIMEOUT:
                    if (!transaction.isCancelled())
                        transaction.cancel();
                    break;
            }
            transaction.applyTerminalResponse(tc);
            // Marking the workflow COMPLETED makes isCancellable return false from here on.
            status = ActionStatus.COMPLETED;

            // The kernel reported an error
            if (transaction.getTerminalResponse().detail instanceof MeaningfulError) {
                // A MeaningfulError in the detail means the kernel reported an error, so the
                // failure is fired first and the reversal checks follow.
                fireTransactionFailed((MeaningfulError) transaction.getTerminalResponse().detail);

                if (transaction.getTransmissionStatus() != TransmissionStatus.COMPLETED
                        || transaction.getTransmissionStatus() != TransmissionStatus.UNSENT) {
                    // If the gateway approved the transaction but the kernel then failed it, the
                    // transaction is suspended and a reversal is queued by its gateway id.
                    if (transaction.getGatewayResponse() != null
                            && transaction.getGatewayResponse().isApproved()) {
                        // Suspend the transaction and queue it for reversal
                        transaction.suspend();
                        Housekeeper.getInstance().queueReversal(((AnyPayTransaction) transaction).getId());
                    }
                }
            } else if (transaction.getCustomFields().containsKey("AP_OFFLINE_TAG")) {
                // AP_OFFLINE_TAG is set only by the offline branch of submitTransaction; the error
                // shown depends on the status set there, BIN rejected unless the status is
                // DEFERRED.
                MeaningfulError err = new MeaningfulError("Transaction", "Transaction Declined", "BIN rejected for Offline transaction");
                err.errorCode = "797079";

                if (transaction.getCurrentStatus() == TransactionStatus.DEFERRED) {
                    err = new MeaningfulError("OFFLINE MODE", "Deferred Offline", "Transaction processing deferred due to strict offline mode. You can process this transaction when the device is online.");
                    err.errorCode = "797078";
                }
                fireTransactionFailed(err);
            } else {
                // Only a transaction approved by the gateway and not declined by the card goes
                // through the CVM check; any other outcome is reported through
                // fireTransactionComplete, not through a failure event.
                if (transaction.isApproved() && transactionResult != BBDeviceController.TransactionResult.DECLINED) {
                    verifyCvmAndCompleteTransaction();
                } else {
                    fireTransactionComplete();
                }
            }
        }
    };

    /**
     * Verify if the cardholder should have cardholder verification and if the transaction is complete and approved
     */
    public void verifyCvmAndCompleteTransaction() {
        // If signature verification required fire event otherwise complete
        if (((AnyPayTransaction) transaction).getCardholderVerificationMethod() == CardholderVerificationMethod.SIGNATURE
                || ((AnyPayTransaction) transaction).getCardholderVerificationMethod() == CardholderVerificationMethod.UNKNOWN
                || ((AnyPayTransaction) transaction).getCardholderVerificationMethod() == null) {
            ((AnyPayTransaction) transaction).setExecuting(false);
            // Signature, unknown or missing CVM: executing is cleared, and a signature is
            // requested only for an approved transaction whose current status and pending status
            // are not a reversal or decline status. A transaction with a pending REVERSED status,
            // as set by onReturnReversalDataListener, therefore completes without a signature.
            if (transaction.isApproved()
                    && !transaction.getCurrentStatus().isReversalOrDeclineStatus()
                    && (transaction.getPendingStatus() == null
                    || !transaction.getPendingStatus().isReversalOrDeclineStatus())) {
                // A swiped card always asks for a signature, while a chip or tap card asks only
                // when signatureCaptureEnabled is true; for example, an approved swipe with the
                // setting off still fires signature required.
                if (Terminal.gacBool("signatureCaptureEnabled", false)
                        || ((AnyPayTransaction) transaction).getEncryptedSwipe() != null) {
                    fireSignatureRequired();
                } else {
                    fireTransactionComplete();
                }
            } else {
                fireTransactionComplete();
            }
        } else {
            // PIN and any other verification method complete directly, without clearing executing
            // here.
            fireTransactionComplete();
        }
    }

    /**
     * Called when the reader requests final confirmation.
     */
    GenericEventListener onRequestFinalConfirmHandler = new GenericEventListener() {
        // Runs when the kernel asks for final confirmation and always answers true, then waits for
        // the remaining events of the transaction.
        @Override
        public void onEvent() {
            log.trace();

            // The reversal-data and transaction-result events are the completion events of this
            // action; batch data, account selection, online processing and display text arrive
            // while it runs.
            new BBPOSDeviceWorkflowAction("sendFinalConfirmResult", true)
                    .onUnanticipatedError(unanticipatedErrorListener)

                    .onNotificationEvent("onReturnBatchData", onReturnBatchDataListener)
                    .onNotificationEvent("onReturnAccountSelectionResult", onReturnAccountSelectionResultHandler)
                    .onNotificationEvent("onRequestOnlineProcess", onRequestOnlineProcessHandler)
                    .onNotificationEvent("onRequestDisplayText", onRequestDisplayTextHandler)
                    .onCompletionEvent("onReturnReversalData", onReturnReversalDataListener)
                    .onCompletionEvent("onReturnTransactionResult", onReturnTransactionResultHandler)
                    .execute();
        }
    };

    /**
     * The account type was selected on the reader or the selection canceled.
     */
    GenericEventListenerWithTwoParams<BBDeviceController.AccountSelectionResult, Integer> onReturnAccountSelectionResultHandler = new GenericEventListenerWithTwoParams<BBDeviceController.AccountSelectionResult, Integer>() {
        // Maps the reader's account choice onto the transaction and then submits it, or ends the
        // kernel's online step when the selection did not succeed.
        public void onEvent(BBDeviceController.AccountSelectionResult accountSelectionResultType, Integer accountSelectionType) {

            if (accountSelectionResultType == BBDeviceController.AccountSelectionResult.SUCCESS) {
                // Account type 1 maps to CHECKING, 2 to SAVINGS and every other value to OTHER.
                if (accountSelectionType == 1) {
                    ((CardTransaction) transaction).setAccountType(AccountType.CHECKING);
                } else if (accountSelectionType == 2) {
                    ((CardTransaction) transaction).setAccountType(AccountType.SAVINGS);
                } else {
                    ((CardTransaction) transaction).setAccountType(AccountType.OTHER);
                }
                // The transaction must implement both CardTransaction and SwipeTransaction here; a
                // PIN block plus swipe data means a PIN debit swipe, which is submitted without
                // returning anything to the kernel.
                if (((CardTransaction) transaction).getEPB() != null && ((SwipeTransaction) transaction).getEncryptedSwipe() != null) { // If the transaction has a PIN Entry Block and swipe data
                    submitTransaction(transaction, false);
                } else if (!TextUtils.isEmpty(((EmvTransaction) transaction).getOnlineTransactionEmvPayload())) {  // This is an EMV transaction
                    // With an EMV payload the submission is online EMV, so the gateway result is
                    // handed back to the kernel instead of completing directly.
                    submitTransaction(transaction, true);
                } else {
                    // Neither swipe PIN data nor an EMV payload is present, so there is nothing to
                    // submit.
                    fireTransactionFailed(new MeaningfulError(CommonErrors.operationInterrupted));
                }
            } else {
                log.debug("Account selection failed: " + accountSelectionResultType.toString());
                if (!TextUtils.isEmpty(((EmvTransaction) transaction).getOnlineTransactionEmvPayload())) { // This is an EMV transaction
                    // Let the kernel finish without an online result
                    BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult(null);
                } else {
                    // A non-EMV transaction without an account choice cannot continue, so it fails
                    // as interrupted.
                    fireTransactionFailed(new MeaningfulError(CommonErrors.operationInterrupted));
                }
            }
        }
    };

    /**
     * Decides who collects the PIN: a SMARTPOS source goes to the secure PIN listener only when
     * one is registered and the connected reader supports SCRP; otherwise the reader collects it
     * and the CVM is recorded as PIN. The && short-circuits, so the reader is only queried when
     * the first two conditions hold.
     */
    GenericEventListenerWithParam<BBDeviceController.PinEntrySource> onRequestPinEntryHandler = new GenericEventListenerWithParam<BBDeviceController.PinEntrySource>() {
        @Override
        public void onEvent(BBDeviceController.PinEntrySource pinEntrySource) {
            log.trace("PinEntrySource", pinEntrySource.toString());

            if (pinEntrySource == BBDeviceController.PinEntrySource.SMARTPOS
                    && securePINEntryRequiredListener != null && getDevice().isSCRPSupported()) {
                securePINEntryRequiredListener.onEvent();
            } else {
                ((CardTransaction) transaction).setCardholderVerificationMethod(CardholderVerificationMethod.PIN);
            }
        }
    };

    /**
     * Shared by the startEmv, setAmount and final-confirm actions; it always reports the error as
     * the transaction failure, and first suspends and queues a reversal when the request may have
     * reached the gateway.
     */
    MeaningfulErrorListener unanticipatedErrorListener = new MeaningfulErrorListener() {
        @Override
        public void onError(MeaningfulError meaningfulError) {
            log.error(meaningfulError);

            // Suspend and queue for reversal if the transaction may have reached the gateway
            if (transaction.getTransactionType() != TransactionType.VOID && !transaction.isSuspended()
                    && (transaction.getTransmissionStatus() == TransmissionStatus.SENDING
                    || transaction.getTransmissionStatus() == TransmissionStatus.SENT)) {
                transaction.suspend();
                Housekeeper.getInstance().queueReversal(((AnyPayTransaction) transaction).getId());
            }

            fireTransactionFailed(meaningfulError);
        }
    };

    /**
     * Called when the PIN has been confirmed.
     */
    GenericEventListenerWithTwoParams<BBDeviceController.PinEntryResult, Hashtable<String, String>> onReturnPinEntryResultHandler = new GenericEventListenerWithTwoParams<BBDeviceController.PinEntryResult, Hashtable<String, String>>() {
        // Records the PIN outcome, then either enables account selection or submits the
        // transaction; CANCEL and TIMEOUT stop here.
        @Override
        public void onEvent(final BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> epbData) {
            log.debugWithParams("PIN Entry Result", "Hashtable", epbData);

            // The pin entry status as above can be
            //    SUCCESS: the pin is captured by reader
            //    BYPASS: the pin entry is bypassed.
            //    CANCEL: the user cancels the pin entry should not continue.
            //    TIMEOUT: the pin entry timeout should not continue.

            // Set the CVMR to the correct state based on the result of the pin entry
            final CardTransaction txn = (CardTransaction) transaction;
            // The CVM is recorded as PIN for every result, including bypass, cancel and timeout.
            txn.setCardholderVerificationMethod(CardholderVerificationMethod.PIN);

            if (pinEntryResult == BBDeviceController.PinEntryResult.BYPASS) {
                // The detail is written on the shared PIN enum constant, so it is seen
                // process-wide and is overwritten by the next PIN entry.
                CardholderVerificationMethod.PIN.detail = "BYPASS";
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.CANCEL) {
                CardholderVerificationMethod.PIN.detail = "USER CANCELLED";
                // A cancelled PIN entry cancels and fails the transaction and still sends the
                // friendly message before returning.
                txn.cancel();
                fireTransactionFailed(CommonErrors.userCancelled);
                fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(pinEntryResult));
                return;
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.TIMEOUT) {
                CardholderVerificationMethod.PIN.detail = "PIN TIMEOUT";
                // After a timeout the transaction is cancelled; for a chip card the failure is
                // left to the reader's transaction result.
                txn.cancel();
                // A swipe has no later reader result, so its failure is reported here.
                if (((SwipeTransaction) txn).getEncryptedSwipe() != null)
                    fireTransactionFailed(CommonErrors.timeout);
                fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(pinEntryResult));
                return;
            } else {
                // Any result other than BYPASS, CANCEL or TIMEOUT is treated as a success; the PIN
                // block and KSN are stored only when the reader supplied them.
                CardholderVerificationMethod.PIN.detail = "SUCCESS";
                if (epbData.containsKey("epb")) {
                    txn.setEPB(epbData.get("epb"));
                }
                if (epbData.containsKey("ksn")) {
                    txn.setEPBKsn(epbData.get("ksn"));
                }
            }

            // Starts from the connected reader's interfaces, then replaces them with those of a
            // fresh instance of the reader's class created by its no-argument constructor; if that
            // fails, the connected reader's list is kept.
            Collection<CardInterface> cardInterfaces = getDevice().getCardInterfaces();
            try {
                BBPOSDevice currentReader = (BBPOSDevice) getDevice().getClass().newInstance();
                cardInterfaces = currentReader.getCardInterfaces();
            } catch (Exception e) {
                log.error(e.toString());
            }

            // For a PIN debit card on a reader with a PIN pad and no checking or savings account selected, enable account selection
            if (CustomBinRangeManager.isPinDebitCard(txn.getMaskedPAN())
                    && cardInterfaces.contains(CardInterface.PINPAD)
                    && (txn.getAccountType() != AccountType.CHECKING && txn.getAccountType() != AccountType.SAVINGS)) {
                // The submission is deferred: the account choice arrives through
                // onReturnAccountSelectionResultHandler, which submits the transaction once a
                // selection is made.
                Hashtable<String, Object> config = new Hashtable<>();
                config.put("selectionTimeout", 60);
                config.put("numberOfAccountTypes", 2);
                BBPOSDeviceCardReaderController.getController().enableAccountSelection(config);
            } else if (((SwipeTransaction) txn).getEncryptedSwipe() == null) {  // EMV
                // A chip transaction is submitted here only once an online or offline payload
                // exists, and without the online EMV flag, so the gateway result goes through
                // verifyCvmAndCompleteTransaction; with no payload yet, submission is left to
                // onRequestOnlineProcessHandler.
                EmvTransaction txnEmv = (EmvTransaction) txn;
                if (txnEmv.getOnlineTransactionEmvPayload() != null || txnEmv.getOfflineTransactionEmvPayload() != null) {
                    submitTransaction(txn, false);
                }
            } else {
                // Swiped cards with a PIN are submitted directly.
                submitTransaction(txn, false);
            }

            // Reached for success and bypass; the message is sent after the submit or account
            // selection call has been started.
            fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(pinEntryResult));
        }
    };

    /**
     * Issued when the card has been swiped or inserted.
     */
    GenericEventListenerWithTwoParams<BBDeviceController.CheckCardResult, Hashtable<String, String>> onReturnCheckCardResultHandler = new GenericEventListenerWithTwoParams<BBDeviceController.CheckCardResult, Hashtable<String, String>>() {
        // Handles the outcome of a card read: a cancelled transaction only ends the kernel's
        // online step, while otherwise the decoded data is stored and the transaction goes on to
        // PIN entry or submission.
        @Override
        public void onEvent(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
            SwipeTransaction txn = (SwipeTransaction) transaction;

            if (txn.isCancelled()) {
                BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult(null);
            } else {
                txn.setEncryptedSwipe(decodeData);

                // Missing track 2 data fails the transaction unless the endpoint allows swipes
                // without it; this reports through transactionFailedListener directly.
                if (TextUtils.isEmpty(((AnyPayTransaction) txn).getEncryptedTrack2Data()) && !txn.getEndpoint().allowMSRWithoutTrack2()) {
                    MeaningfulError err = new MeaningfulError("MSR Track 2", "Missing Track 2", "Could not read Track 2 data. Please try again.");
                    transactionFailedListener.onError(err);
                } else if (CustomBinRangeManager.isPinDebitCard(txn.getMaskedPAN())) {
                    // PIN debit card: PIN entry is required
                    log.info("Card service code indicates PIN required");
                    // Same interface lookup as in the PIN result handler: a fresh instance of the
                    // reader's class overrides the connected reader's list when it can be created.
                    Collection<CardInterface> cardInterfaces = getDevice().getCardInterfaces();
                    try {
                        BBPOSDevice currentReader = (BBPOSDevice) getDevice().getClass().newInstance();
                        cardInterfaces = currentReader.getCardInterfaces();
                    } catch (Exception e) {
                        log.error(e.toString());
                    }
                    // If the reader has a PIN pad or supports secure PIN entry then start PIN Entry
                    if (cardInterfaces.contains(CardInterface.PINPAD)
                            || getDevice().isSCRPSupported()) {
                        // A new PIN-entry action is created and executed directly, and its result
                        // comes back through onReturnPinEntryResultHandler.
                        startPinEntry().execute();
                    } else {
                        // A PIN debit card on a reader with neither a PIN pad nor secure PIN entry
                        // cannot proceed.
                        transactionFailedListener.onError(CommonErrors.Devices.cardReaderDoesNotSupportPinEntry);
                    }
                } else {
                    // A swipe that needs no PIN is submitted at once, without returning anything
                    // to the kernel.
                    submitTransaction(txn, false);
                }
            }
        }
    };

    /**
     * Called as the code is prompted to be displayed on the reader
     */
    GenericEventListenerWithParam<BBDeviceController.DisplayText> onRequestDisplayTextHandler = new GenericEventListenerWithParam<BBDeviceController.DisplayText>() {
        // Every display prompt is passed on to the app; the two no-application prompts also switch
        // the transaction to a swipe fallback first.
        @Override
        public void onEvent(BBDeviceController.DisplayText displayText) {
            // If no EMV app is supported fall back to swipe
            if (displayText == BBDeviceController.DisplayText.NO_EMV_APPS || displayText == BBDeviceController.DisplayText.CTL_NO_EMV_APPS)
                ((EmvTransaction) transaction).fallbackToSwipe();

            fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(displayText));
        }
    };

    /**
     * Private method to submit the current transaction to the endpoint for processing.
     *
     * @param onlineEmv If it is an online EMV transaction the result EMV payload will get sent back to the reader as part of submitting the transaction to the endpoint
     */
    private void submitTransaction(Transaction transaction, boolean onlineEmv) {

        // The offline branch is taken only when all of these hold: offline is allowed, the type is
        // SALE or REFUND, swipe data or an EMV payload is present, and strict offline mode is on
        // or there is no connectivity. For example, an allowed sale with an EMV payload takes this
        // branch while online if strictOfflineModeEnabled is true. The transaction parameter
        // shadows the field, but every caller in this class passes the field or a cast of it.
        if (((AnyPayTransaction) transaction).isAllowOffline()
                && (transaction.getTransactionType() == TransactionType.SALE || transaction.getTransactionType() == TransactionType.REFUND)
                // Detect a swipe transaction
                && (((AnyPayTransaction) transaction).getEncryptedSwipe() != null
                // Detect an EMV transaction
                || !TextUtils.isEmpty(((AnyPayTransaction) transaction).getOnlineTransactionEmvPayload()))
                && (Terminal.gacBool("strictOfflineModeEnabled", false)
                || !InternetConnectivity.hasConnectivity())) {

            String bin = null;
            // A BIN is the first six digits; a swipe takes them from the masked PAN, so
            // "123456******7890" gives "123456".
            final int LEN_BIN = 6; //the length of BIN

            if (((AnyPayTransaction) transaction).getEncryptedSwipe() != null && !TextUtils.isEmpty((((AnyPayTransaction) transaction).getMaskedPAN()))
                    && ((AnyPayTransaction) transaction).getMaskedPAN().length() >= LEN_BIN) {
                bin = ((AnyPayTransaction) transaction).getMaskedPAN().substring(0, LEN_BIN);
            } else if (!TextUtils.isEmpty(((AnyPayTransaction) transaction).getOnlineTransactionEmvPayload())) {
                // For chip cards the first tag C4 with at least six characters is used, and its
                // whole value is taken, not only the first six characters.
                for (TLV tlv : TLVParser.parse(((AnyPayTransaction) transaction).getOnlineTransactionEmvPayload())) {
                    if (tlv.tag.equalsIgnoreCase("C4") && tlv.value.length() >= LEN_BIN) {
                        bin = tlv.value;
                        break;
                    }
                }
            }

            // An empty BIN, as when there is no PAN, never counts as blocked, so such a
            // transaction goes to the deferred branch.
            if (!TextUtils.isEmpty(bin) && CustomBinRangeManager.isBINBlocked(bin)) {
                // Decline transaction since the bin is blocked
                ((AnyPayTransaction) transaction).setStatus(TransactionStatus.DECLINED);
                ((AnyPayTransaction) transaction).setCurrentStatus(TransactionStatus.DECLINED);
                transaction.setTransmissionStatus(TransmissionStatus.UNSENT);
                // AP_OFFLINE_TAG is what onReturnTransactionResultHandler later checks in order to
                // report the offline outcome for chip transactions.
                transaction.addCustomField("AP_OFFLINE_TAG", true);
                transaction.addWarning(new MeaningfulMessage("BIN rejected for Offline mode"));
                transaction.persist();

                // For online EMV the kernel gets a fixed result string and the failure is reported
                // later from the reader's transaction result; for a swipe it is reported
                // immediately.
                if (onlineEmv) {
                    // Send bin rejected byte to kernel to stop processing
                    BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult("8A023035");
                } else {
                    MeaningfulError err = new MeaningfulError("Transaction", "Transaction Declined", "BIN rejected for Offline transaction");
                    err.errorCode = "797079";
                    transactionFailedListener.onError(err);
                }
                // The gateway is never contacted for a blocked BIN.
                return;
            } else {
                // Tag transaction as deferred
                ((AnyPayTransaction) transaction).setStatus(TransactionStatus.DEFERRED);
                ((AnyPayTransaction) transaction).setCurrentStatus(TransactionStatus.DEFERRED);
                // Deferred transactions are stored as UNSENT so they can be processed later when
                // the device is online.
                transaction.setTransmissionStatus(TransmissionStatus.UNSENT);
                transaction.addCustomField("AP_OFFLINE_TAG", true);
                transaction.addWarning(new MeaningfulMessage("DEFERRED OFFLINE"));
                transaction.persist();

                // Same split as the blocked-BIN case: the kernel gets a fixed result string for
                // online EMV, while a swipe fails at once with the deferred error.
                if (onlineEmv) {
                    // Send deferred byte to kernel
                    BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult("8A023030");
                } else {
                    MeaningfulError err = new MeaningfulError("OFFLINE MODE", "Deferred Offline", "Transaction processing deferred due to strict offline mode. You can process this transaction when the device is online.");
                    err.errorCode = "797078";
                    transactionFailedListener.onError(err);
                }
                return;
            }
        }

        // Send to EndPoint
        transaction.getEndpoint().submitTransaction(transaction, new RequestListener<GatewayResponse>(){
            // The gateway response is applied before anything else, so the checks that follow,
            // including the reader's transaction result, see the gateway approval.
            @Override
            public void onRequestComplete(GatewayResponse gatewayResponse) {
                // Apply the response to the current transaction
                transaction.applyGatewayResponse(gatewayResponse);

                // Return the gateway EMV payload to the EMV kernel
                if (onlineEmv) {
                    String tlv = null;
                    try {
                        // Any exception reading the payload is swallowed, so null is sent and the
                        // kernel finishes without issuer data.
                        tlv = gatewayResponse.getEmvPayload();
                    } catch (Exception ignore) {
                        // Not an EMV transaction
                    }

                    // After this the kernel continues to the transaction result, which decides
                    // completion, so nothing is fired here.
                    BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult(tlv);
                } else {
                    // Handle transaction completion by Terminal
                    verifyCvmAndCompleteTransaction();
                }
            }

            // Every request failure is reported to the app, either through the kernel or through
            // transactionFailedListener; the reversal steps below apply only to timeouts and
            // network errors.
            @Override
            public void onRequestFailed(MeaningfulError meaningfulError) {
                // Attach any warning supplied by the endpoint
                if (meaningfulError != null) {
                    transaction.addWarning(meaningfulError);
                }

                // If the transaction is not suspended and the request timed out or hit a network error
                if (meaningfulError != null
                        && !transaction.isSuspended()
                        && meaningfulError.isTimeoutOrNetworkError()) {
                    // If the transaction was in the process of transmission then queue it for reversal
                    if (transaction.getTransmissionStatus() == TransmissionStatus.SENDING
                            || transaction.getTransmissionStatus() == TransmissionStatus.SENT) {
                        // A timed-out request in SENDING or SENT state may have been processed by
                        // the gateway, so the transaction is suspended and a reversal is queued.
                        transaction.suspend();
                        Housekeeper.getInstance().queueReversal(((AnyPayTransaction) transaction).getId());
                    }
                    // Same Cloud-mode rule as suspendTransaction: status FAILED is persisted and
                    // the housekeeper is told about it.
                    if (Terminal.gacStr("terminalMode", "App").equalsIgnoreCase("Cloud")) {
                        // Update transaction to FAILED so anyone that is watching will know it is done
                        ((AnyPayTransaction) transaction).setStatus(TransactionStatus.FAILED);
                        ((AnyPayTransaction) transaction).setCurrentStatus(TransactionStatus.FAILED);
                        transaction.persist();
                        Housekeeper.getInstance().updateTransaction(((AnyPayTransaction) transaction).getId());
                    }
                }

                // Return an empty tag list if there is an EMV card payload
                if (onlineEmv) {
                    // The kernel gets a null result so it finishes, and the outcome then comes
                    // through onReturnTransactionResultHandler.
                    BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult(null);
                } else {
                    // For non-EMV submissions the error goes straight to the failure listener; it
                    // may be null when the endpoint supplied none.
                    transactionFailedListener.onError(meaningfulError);
                }
            }
        });
    }

    /**
     * Called when the EMV kernel requests online processing of the card data.
     */
    GenericEventListenerWithParam<String> onRequestOnlineProcessHandler = new GenericEventListenerWithParam<String>() {
        // Runs when the kernel asks for online processing: it stores the EMV payload and then
        // either enables account selection for a PIN debit card or submits online.
        @Override
        public void onEvent(String TLV) {
            // The payload is logged before any check, including for a cancelled transaction.
            log.trace("TLV", TLV);

            // Waiting event for when we submit the TLV string
            fireNotificationEvent(new MeaningfulMessage("onRequestOnlineProcess", "Please Wait"));

            EmvTransaction txn = (EmvTransaction) transaction;
            // A cancelled transaction gets a null result so the kernel ends without contacting the
            // gateway.
            if (txn.isCancelled()) {
                BBPOSDeviceCardReaderController.getController().sendOnlineProcessResult(null);
            } else {
                // The payload is stored before parsing because submitTransaction reads it both for
                // the offline BIN check and for the request.
                txn.setOnlineTransactionEmvPayload(TLV);

                // Should we select checking or savings on the reader?
                String pan = null;
                // Only the first tag C4 is used to look up the card number for the debit check.
                for (TLV tlv : TLVParser.parse(TLV)) {
                    if (tlv.tag.equalsIgnoreCase("C4")) {
                        pan = tlv.value;
                        break;
                    }
                }

                // Account selection is enabled only for a PIN debit card on a reader that allows
                // it, and only while no checking or savings account is chosen; once a selection
                // has been made this goes straight to submission.
                if (!TextUtils.isEmpty(pan) && getDevice().isAccountSelectionAllowed() && CustomBinRangeManager.isPinDebitCard(pan)
                        && (txn.getAccountType() != AccountType.CHECKING && txn.getAccountType() != AccountType.SAVINGS)) {
                    // Enable account selection for checking or savings on the terminal
                    Hashtable<String, Object> config = new Hashtable<>();
                    config.put("selectionTimeout", 60);
                    config.put("numberOfAccountTypes", 2);
                    BBPOSDeviceCardReaderController.getController().enableAccountSelection(config);
                } else {
                    // Submitted as online EMV so the gateway's reply is handed back to the kernel.
                    submitTransaction(txn, true);
                }
            }
        }
    };

    /**
     * Cancels the reader's current step based on the last event received from it.
     */
    @Override
    public void cancel() {
        // Any status other than EXECUTING only logs and calls the base cancel; no reader command
        // is sent.
        if (status != ActionStatus.EXECUTING || status == ActionStatus.PAUSED) {
            log.warning("Workflow is " + status.toString() + " and cannot be cancelled.  Ignoring cancellation.");
            super.cancel();
            return;
        }

        log.debug("Cancelling BBPOSDeviceTransactionWorkflow (which is currently " + status.toString() + ")");

        BBPOSDeviceEventDispatch bbposDeviceEventDispatch = BBPOSDeviceEventDispatch.getInstance();
        // The last event recorded by the dispatcher shows which prompt the reader is waiting at,
        // and the cancel command is chosen to match it.
        String lastEvent = BBPOSDeviceEventDispatch.getLastEvent();

        // With no recorded event no reader command is sent and the status is left unchanged; only
        // the base cancel runs.
        if (!TextUtils.isEmpty(lastEvent)) {
            // Set before the command is sent, so isCancellable already returns false while the
            // reader reacts.
            this.status = ActionStatus.INTERRUPTED;
            switch (lastEvent) {
                case "onRequestSelectApplication":
                    log.debug("Sending cancelSelectApplication directly to controller.");
                    bbposDeviceEventDispatch.getController().cancelSelectApplication();
                    break;
                case "onRequestSetAmount":
                    log.debug("Sending cancelSetAmount directly to controller.");
                    bbposDeviceEventDispatch.getController().cancelSetAmount();
                    break;
                case "startGetPhoneNumber":
                    log.debug("Sending cancelGetPhoneNumber directly to controller.");
                    bbposDeviceEventDispatch.getController().cancelGetPhoneNumber();
                    break;
                case "onRequestPinEntry":
                    log.debug("Sending cancelPinEntry directly to controller.");
                    bbposDeviceEventDispatch.getController().cancelPinEntry();
                    break;
                case "onRequestFinalConfirm":
                    log.debug("Sending sendFinalConfirmResult directly to controller.");
                    // Final confirmation is answered with false, which declines the transaction on
                    // the reader.
                    bbposDeviceEventDispatch.getController().sendFinalConfirmResult(false);
                    break;
                case "onRequestDisplayLEDIndicator":
                    log.debug("onRequestDisplayLEDIndicator.");
                    // While the LED indicator is showing, the card check is cancelled directly on
                    // the controller, without waiting for its result.
                    bbposDeviceEventDispatch.getController().cancelCheckCard();
                    break;
                case "onRequestOnlineProcess":
                    log.debug("Sending null directly to controller.");
                    // During online processing, a null result ends the kernel's online step.
                    bbposDeviceEventDispatch.getController().sendOnlineProcessResult(null);
                    break;
                case "onWaitingForCard":
                    // While waiting for a card, the cancel goes through a workflow action so the
                    // reader's confirmation is received; user cancellation is reported only when
                    // the reader confirms success.
                    new BBPOSDeviceWorkflowAction("cancelCheckCard")
                            .onUnanticipatedError(new MeaningfulErrorListener() {
                                @Override
                                public void onError(MeaningfulError meaningfulError) {
                                    log.warning("An unanticipated error happened trying to cancel the transaction.");
                                    log.error(meaningfulError.getMessage());
                                    fireTransactionFailed(meaningfulError);
                                }
                            })
                            .onCompletionEvent("onReturnCancelCheckCardResult", new GenericEventListenerWithParam<Boolean>() {
                                @Override
                                public void onEvent(Boolean success) {
                                    log.warnIf(!success, "cancelCheckCard failed");
                                    if (success)
                                        fireTransactionFailed(CommonErrors.userCancelled);
                                }
                            })
                            .execute();
                    break;
                default:
                    log.debug("Calling cancelCheckCard api");
                    // Any other prompt is handled the same way as waiting for a card.
                    new BBPOSDeviceWorkflowAction("cancelCheckCard")
                            .onUnanticipatedError(new MeaningfulErrorListener() {
                                @Override
                                public void onError(MeaningfulError meaningfulError) {
                                    log.warning("An unanticipated error happened trying to cancel the transaction.");
                                    log.error(meaningfulError.getMessage());
                                    fireTransactionFailed(meaningfulError);
                                }
                            })
                            .onCompletionEvent("onReturnCancelCheckCardResult", new GenericEventListenerWithParam<Boolean>() {
                                @Override
                                public void onEvent(Boolean success) {
                                    log.warnIf(!success, "cancelCheckCard failed");
                                    if (success)
                                        fireTransactionFailed(CommonErrors.userCancelled);
                                }
                            })
                            .execute();
                    break;
            }
        }
        // The base cancel runs after every reader command above has been sent.
        super.cancel();
    }

    @Override
    public boolean isCancellable() {
        // True while IDLE, EXECUTING or PAUSED; false once the transaction result has arrived or a
        // cancel has been sent to the reader.
        return this.status != ActionStatus.COMPLETED
                && this.status != ActionStatus.INTERRUPTED;
    }

    @Override
    public void execute() {
        // A second call is only logged, not prevented; it builds and starts a fresh startEmv
        // action.
        log.warnIf(this.status != ActionStatus.IDLE, "Executing a second time?  Status is " + this.status);
        this.status = ActionStatus.EXECUTING;

        // Later steps are not started here; event handlers chain them by setting nextAction and
        // calling proceed.
        this.currentAction = startEmv();

        this.currentAction.execute();
    }

    /**
     * Initiates START_EMV
     */
    public BBPOSDeviceWorkflowAction startEmv() {
        // The configuration is always set by the constructor, so this warning is a guard only.
        log.warnIf(this.configuration == null, "Config is null but shouldn't be possible");
        log.debugWithParams("Start EMV", "config", this.configuration);

        // The whole configuration table, including any overrides, is passed as the start
        // parameters.
        return new BBPOSDeviceWorkflowAction("startEmv", configuration)
                .onUnanticipatedError(unanticipatedErrorListener)

                .onCompletionEvent("onRequestTerminalTime", BBPOSDeviceDefaultEventListeners.shouldntHappenEventListener)
                .onCompletionEvent("onRequestSetAmount", new GenericEventListener() {
                    // When the reader asks for the amount, the setAmount action becomes the next
                    // action and the workflow proceeds to it.
                    @Override
                    public void onEvent() {
                        nextAction = setAmount();
                        proceed();
                    }
                })
                .onCompletionEvent("onRequestFinalConfirm", onRequestFinalConfirmHandler)

                .onNotificationEvent("onReturnAmountConfirmResult", new GenericEventListenerWithParam<Boolean>() {
                    @Override
                    public void onEvent(Boolean result) {
                        // Here a refused amount only logs; the setAmount action, by contrast,
                        // calls onUserCancelled.
                        if (!result)
                            log.debug("User cancelled transaction on PIN pad");
                    }
                })
                .onNotificationEvent("onRequestDisplayText", onRequestDisplayTextHandler)
                .onNotificationEvent("onReturnAmount", new GenericEventListenerWithParam<Hashtable<String, String>>() {
                    @Override
                    public void onEvent(Hashtable<String, String> amountData) {
                        // Amount data reported by the reader is only logged.
                        log.error("onReturnAmount Not implemented");
                    }
                })
                .onNotificationEvent("onWaitingForCard", new GenericEventListenerWithParam<BBDeviceController.CheckCardMode>() {
                    // If the reader waits for a swipe only while the enabled interfaces give a
                    // different mode, an EMV transaction falls back to swipe; for example, with
                    // chip and tap enabled but the reader prompting for a swipe, fallbackToSwipe
                    // is called before the prompt is shown.
                    @Override
                    public void onEvent(BBDeviceController.CheckCardMode checkCardMode) {
                        // Fall back to swipe when the reader waits only for a swipe although more interfaces are enabled
                        if (checkCardMode == BBDeviceController.CheckCardMode.SWIPE
                                && BBPOSUtilities.getCheckCardMode(getEnabledInterfaces()) != BBDeviceController.CheckCardMode.SWIPE
                                && transaction instanceof AnyPayEmvTransaction) {
                            ((EmvTransaction) transaction).fallbackToSwipe();
                        }
                        fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(checkCardMode));
                    }
                })
                .onNotificationEvent("onRequestPinEntry", onRequestPinEntryHandler)
                .onNotificationEvent("onReturnPinEntryResult", onReturnPinEntryResultHandler)
                .onCompletionEvent("onReturnCheckCardResult", onReturnCheckCardResultHandler)
                .onNotificationEvent("onRequestOnlineProcess", onRequestOnlineProcessHandler)
                .onCompletionEvent("onRequestSelectApplication", selectedApplicationRequiredListener)
                .onCompletionEvent("onReturnCancelCheckCardResult", new GenericEventListenerWithParam<Boolean>() {
                    @Override
                    public void onEvent(Boolean success) {
                        // Only a successful check-card cancel is reported as a user cancellation;
                        // a failed cancel fires nothing.
                        if (success)
                            fireTransactionFailed(CommonErrors.userCancelled);
                    }
                })

                // Runtime Events
                .onNotificationEvent("onReturnBatchData", onReturnBatchDataListener)
                .onCompletionEvent("onReturnTransactionResult", onReturnTransactionResultHandler);
    }

    /**
     * Initiates START_PIN_ENTRY
     */
    public BBPOSDeviceWorkflowAction startPinEntry() {
        // The PIN-entry command takes no parameters, so the table stays empty.
        Hashtable<String, Object> startPinEntryParameters = new Hashtable<>();

        return new BBPOSDeviceWorkflowAction("startPinEntry", startPinEntryParameters)
                .onNotificationEvent("onRequestPinEntry", onRequestPinEntryHandler)
                .onNotificationEvent("onReturnPinEntryResult", onReturnPinEntryResultHandler)
                .onNotificationEvent("onRequestDisplayText", onRequestDisplayTextHandler)
                .onNotificationEvent("onRequestOnlineProcess", onRequestOnlineProcessHandler)

                // Runtime Events
                .onNotificationEvent("onReturnBatchData", onReturnBatchDataListener)
                .onCompletionEvent("onReturnTransactionResult", onReturnTransactionResultHandler)
                .onNotificationEvent("onReturnEnableAccountSelectionResult", new GenericEventListenerWithParam<Boolean>() {
                    // The result of enabling account selection is ignored; the account choice
                    // itself arrives through onReturnAccountSelectionResultHandler.
                    @Override
                    public void onEvent(Boolean success) {

                    }
                })
                .onNotificationEvent("onRequestDisplayAsterisk", new GenericEventListenerWithParam<Integer>() {
                    @Override
                    public void onEvent(Integer count) {
                        // A char array of count zero characters has each zero replaced by an
                        // asterisk, so a count of 4 gives "****" and 0 gives an empty string; the
                        // same text is used for both message fields.
                        MeaningfulMessage asteriskMessage = new MeaningfulMessage("onRequestDisplayAsterisk", new String(new char[count]).replace("\0", "*"), new String(new char[count]).replace("\0", "*"));
                        fireNotificationEvent(asteriskMessage);
                    }
                }) // Display [ * * ]
                .onCompletionEvent("onReturnAccountSelectionResult", onReturnAccountSelectionResultHandler);
    }

    /**
     * Initiates SET_AMOUNT with the transaction amount, currency and type.
     */
    public BBPOSDeviceWorkflowAction setAmount() {
        // Reads the currency code from the configuration, so an override made through
        // setConfigurationParameter is used here.
        String currencyCode = configuration.get("currencyCode").toString();
        Object currencyCharacters = configuration.get("currencyCharacters");

        // Checked again because the transaction's currency may have changed since construction.
        if (TextUtils.isEmpty(transaction.getCurrency())) {
            throw new IllegalStateException("Transaction currency must be set.");
        }

        // If the characters were removed from the configuration, the currency is validated again
        // and they are recomputed from it.
        if (currencyCharacters == null) {
            Currency.getInstance(transaction.getCurrency());
            currencyCharacters = BBPosDeviceHelper.getCurrencyCharacters(transaction.getCurrency());
        }

        Hashtable<String, Object> config = new Hashtable<>();
        config.put("currencyCode", currencyCode);
        config.put("currencyCharacters", currencyCharacters);

        // The total amount is converted to a String for the reader.
        config.put("amount", transaction.getTotalAmount().convertTo(String.class));
        // Same mapping as in the default configuration: only REFUND maps to REFUND, everything
        // else to GOODS.
        config.put("transactionType", (transaction.getTransactionType() == TransactionType.REFUND ? BBDeviceController.TransactionType.REFUND : BBDeviceController.TransactionType.GOODS));

        return new BBPOSDeviceWorkflowAction("setAmount", config)
                .onNotificationEvent("onReturnAmountConfirmResult", new GenericEventListenerWithParam<Boolean>() {
                    @Override
                    public void onEvent(Boolean result) {
                        // A refused amount calls the onUserCancelled hook, which does nothing
                        // unless a subclass overrides it.
                        if (!result)
                            onUserCancelled();
                    }
                })
                .onUnanticipatedError(unanticipatedErrorListener)
                .onNotificationEvent("onRequestPinEntry", onRequestPinEntryHandler)
                .onNotificationEvent("onReturnPinEntryResult", onReturnPinEntryResultHandler)
                .onCompletionEvent("onReturnCheckCardResult", onReturnCheckCardResultHandler)
                .onNotificationEvent("onRequestDisplayText", onRequestDisplayTextHandler)
                .onCompletionEvent("onRequestFinalConfirm", onRequestFinalConfirmHandler)
                .onNotificationEvent("onReturnAccountSelectionResult", onReturnAccountSelectionResultHandler)
                .onNotificationEvent("onRequestOnlineProcess", onRequestOnlineProcessHandler)
                .onNotificationEvent("onWaitingForCard", new GenericEventListenerWithParam<BBDeviceController.CheckCardMode>() {
                    // Same swipe-fallback rule as in startEmv, applied while this action is
                    // running.
                    @Override
                    public void onEvent(BBDeviceController.CheckCardMode checkCardMode) {
                        if (checkCardMode == BBDeviceController.CheckCardMode.SWIPE
                                && BBPOSUtilities.getCheckCardMode(getEnabledInterfaces()) != BBDeviceController.CheckCardMode.SWIPE
                                && transaction instanceof AnyPayEmvTransaction) {
                            ((EmvTransaction) transaction).fallbackToSwipe();
                        }
                        fireNotificationEvent(BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(checkCardMode));
                    }
                })
                .onCompletionEvent("onRequestSelectApplication", selectedApplicationRequiredListener)
                .onNotificationEvent("onReturnBatchData", onReturnBatchDataListener)
                .onCompletionEvent("onReturnCancelCheckCardResult", new GenericEventListenerWithParam<Boolean>() {
                    @Override
                    public void onEvent(Boolean success) {
                        // As in startEmv, only a confirmed check-card cancel is reported as a user
                        // cancellation.
                        if (success)
                            fireTransactionFailed(CommonErrors.userCancelled);
                    }
                }).onNotificationEvent("onRequestDisplayAsterisk", new GenericEventListenerWithParam<Integer>() {
                    @Override
                    public void onEvent(Integer count) {
                        // Same asterisk rendering as in startPinEntry, for PIN digits typed while
                        // this action runs.
                        MeaningfulMessage asteriskMessage = new MeaningfulMessage("onRequestDisplayAsterisk", new String(new char[count]).replace("\0", "*"), new String(new char[count]).replace("\0", "*"));
                        fireNotificationEvent(asteriskMessage);
                    }
                }) // Display [ * * ]

                .onCompletionEvent("onReturnTransactionResult", onReturnTransactionResultHandler);
    }

    /**
     * Initiates SELECT_APPLICATION with the chosen application index.
     */
    public BBPOSDeviceWorkflowAction selectApplication(int appIndex) {
        // The chosen application index is the only parameter; after selection the reader may still
        // ask for the amount, which chains to setAmount.
        return new BBPOSDeviceWorkflowAction("selectApplication", appIndex)
                .onNotificationEvent("onRequestPinEntry", onRequestPinEntryHandler)
                .onNotificationEvent("onReturnPinEntryResult", onReturnPinEntryResultHandler)
                .onCompletionEvent("onRequestFinalConfirm", onRequestFinalConfirmHandler)
                .onNotificationEvent("onRequestDisplayText", onRequestDisplayTextHandler)
                .onNotificationEvent("onRequestOnlineProcess", onRequestOnlineProcessHandler)

                // Run time events
                .onNotificationEvent("onReturnBatchData", onReturnBatchDataListener)
                .onCompletionEvent("onReturnTransactionResult", onReturnTransactionResultHandler)

                .onCompletionEvent("onRequestSetAmount", new GenericEventListener() {
                    @Override
                    public void onEvent() {
                        // Same chaining as in startEmv: setAmount becomes the next action and the
                        // workflow proceeds.
                        nextAction = setAmount();
                        proceed();
                    }
                });
    }

    /**
     * Enables checking or savings account selection on the reader.
     */
    public BBPOSDeviceWorkflowAction selectAccountForDebit() {
        // Same values as the account selection enabled inline by the PIN-result and online-process
        // handlers; the two account types correspond to the checking and savings mapping in
        // onReturnAccountSelectionResultHandler.
        Hashtable<String, Object> config = new Hashtable<>();
        config.put("selectionTimeout", 60);
        config.put("numberOfAccountTypes", 2);

        return new BBPOSDeviceWorkflowAction("enableAccountSelection", config)
                .onNotificationEvent("onReturnEnableAccountSelectionResult", new GenericEventListenerWithParam<Boolean>() {
                    // Whether enabling succeeded is ignored; the workflow continues only when the
                    // account selection result arrives.
                    @Override
                    public void onEvent(Boolean success) {
                    }
                })
                .onCompletionEvent("onReturnAccountSelectionResult", onReturnAccountSelectionResultHandler);
    }

}
