/*
 * Extends the swipe transaction with EMV chip data: online and offline payloads, the chosen
 * application and the terminal's response, plus callbacks for application selection and fallback
 * to swipe. The EMV mode is derived from which payload is present. Fallback is recorded as a
 * custom field that isFallbackEngaged reads back. createReversal turns the transaction into a VOID
 * reference transaction.
 */
package com.dorvarex.android.sdk.endpoints;

import android.text.TextUtils;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.models.EmvTransactionMode;
import com.dorvarex.android.sdk.models.TerminalResponse;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.transactions.EmvTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.Amount;

import java.util.ArrayList;

public class AnyPayEmvTransaction extends AnyPaySwipeTransaction implements EmvTransaction {

    protected String offlineTransactionEmvPayload;
    protected String onlineTransactionEmvPayload;
    protected String selectedApplication;
    protected TerminalResponse terminalResponse;

    /**
     * Transient like the card listeners, so serialized transactions do not carry callbacks.
     */
    protected transient GenericEventListenerWithTwoParams<ArrayList<String>, GenericEventListenerWithParam<String>> selectApplicationRequiredListener;
    protected transient GenericEventListener fallbackToSwipeListener;

    @Override
    public void applyTerminalResponse(TerminalResponse terminalResponse) {
        log.trace(terminalResponse);
        this.terminalResponse = terminalResponse;
    }

    /**
     * The reversal copies the total amount and uses this transaction's external id both as its
     * reference id and as its own external id. Calling createReversal on the result throws.
     */
    @Override
    public Transaction createReversal() {
        AnyPayReferenceTransaction reverseTransaction = new AnyPayReferenceTransaction();
        // set amount
        reverseTransaction.setTotalAmount(this.getTotalAmount());
        // set ext reference to ref existing invoice
        reverseTransaction.setRefTransactionId(this.getExternalId());

        reverseTransaction.setExternalId(getExternalId());

        // set transaction type
        reverseTransaction.setTransactionType(TransactionType.VOID);

        return reverseTransaction;
    }

    /**
     * The custom field is set before the listener fires, so the listener already sees
     * isFallbackEngaged() return true. Without a listener, only the flag is recorded.
     */
    public void fallbackToSwipe() {
        // flag transaction as fallback
        this.addCustomField("fallback", true);

        // fire event
        if(this.fallbackToSwipeListener != null) {
            this.fallbackToSwipeListener.onEvent();
        }
    }

    public String getApprovalCode() {
        return super.getApprovalCode();
    }

    public Amount getApprovedAmount() {
        return super.getApprovedAmount();
    }

    /**
     * Online takes priority. With both payloads set the mode is ONLINE; with only offline it is
     * OFFLINE; a null or empty payload counts as absent, and with neither present the mode is
     * UNSPECIFIED.
     */
    @Override
    public EmvTransactionMode getEmvTransactionMode() {
        EmvTransactionMode emvTransactionMode;
        boolean hasOnlineEmvPayload = !TextUtils.isEmpty(this.getOnlineTransactionEmvPayload());
        boolean hasOfflineEmvPayload = !TextUtils.isEmpty(this.getOfflineTransactionEmvPayload());
        if (hasOnlineEmvPayload) {
            emvTransactionMode = EmvTransactionMode.ONLINE;
        } else if (hasOfflineEmvPayload) {
            emvTransactionMode = EmvTransactionMode.OFFLINE;
        } else {
            emvTransactionMode = EmvTransactionMode.UNSPECIFIED;
        }
        return emvTransactionMode;
    }

    @Override
    public String getOfflineTransactionEmvPayload() {
        return this.offlineTransactionEmvPayload;
    }

    @Override
    public String getOnlineTransactionEmvPayload() {
        return this.onlineTransactionEmvPayload;
    }

    public String getSelectedApplication() {
        return this.selectedApplication;
    }

    @Override
    public TerminalResponse getTerminalResponse() {
        return this.terminalResponse;
    }

    /**
     * Returns the same field as getOnlineTransactionEmvPayload.
     */
    @Override
    public String getTrack2EquivalentData() {
        return this.onlineTransactionEmvPayload;
    }

    public Boolean isApproved() {
        return super.isApproved();
    }

    /**
     * Any non-null value under "fallback" counts, not only the true stored by fallbackToSwipe.
     */
    @Override
    public boolean isFallbackEngaged() {
        boolean result = false;

        // if we do a have our custom field to determine if fallback is detected
        if(this.getCustomField("fallback") != null) {
            // flag as engaged
            result = true;
        }

        return result;
    }

    @Override
    public Boolean isPartiallyApproved() {
        return super.isPartiallyApproved();
    }

    @Override
    public void setOfflineTransactionEmvPayload(String offlineTransactionEmvPayload) {
        // Overwriting logs a warning but still replaces the payload; the same holds for the online
        // payload and the application listener below.
        log.warnIf(this.offlineTransactionEmvPayload != null, "offlineTransactionEmvPayload already set.  Replacing existing payload.");
        this.offlineTransactionEmvPayload = offlineTransactionEmvPayload;
    }

    @Override
    public void setOnSelectApplicationRequiredListener(GenericEventListenerWithTwoParams<ArrayList<String>, GenericEventListenerWithParam<String>> onSelectApplicationRequired) {
        log.warnIf(this.selectApplicationRequiredListener != null, "selectApplicationRequiredListener already set.  Replacing existing listener.");
        this.selectApplicationRequiredListener = onSelectApplicationRequired;
    }

    @Override
    public void setOnlineTransactionEmvPayload(String onlineTransactionEmvPayload) {
        log.warnIf(this.onlineTransactionEmvPayload != null, "onlineTransactionEmvPayload already set.  Replacing existing payload.");
        this.onlineTransactionEmvPayload = onlineTransactionEmvPayload;
    }

    @Override
    public void setSelectedApplication(String selectedApplicationName) {
        this.selectedApplication = selectedApplicationName;
    }
}
