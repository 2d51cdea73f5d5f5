/*
 * Abstract base for card transactions. It holds card data (number, masked PAN, expiry, type,
 * holder, entry mode, verification method, signature), the reader in use and three event
 * listeners. Card type is derived from the BIN whenever a full number is set, but from a masked
 * PAN only while no type is known yet. Expiry year is normalized to two digits on entry.
 * applyGatewayResponse copies card details from a Worldnet response before delegating to the base
 * class. cancel also stops the reader workflow when it can be cancelled.
 */
package com.dorvarex.android.sdk.endpoints;

import android.text.TextUtils;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.TransactionWorkflow;
import com.dorvarex.android.sdk.endpoints.worldnet.WorldnetGatewayResponse;
import com.dorvarex.android.sdk.models.AccountType;
import com.dorvarex.android.sdk.models.BatchStatus;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.Signature;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.transactions.CardTransaction;
import com.dorvarex.android.sdk.transactions.KeyedTransaction;
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener;
import com.dorvarex.android.sdk.util.CreditCardFactory;

public abstract class AnyPayCardTransaction extends AnyPayTransactionBase implements CardTransaction, KeyedTransaction {
    protected AccountType accountType;
    protected String address;
    protected BatchStatus batchStatus;
    protected String CVV2;
    protected String cardExpiryMonth;
    protected String cardExpiryYear;
    protected String cardNumber;
    protected CardInterface entryMode;
    protected CardReader cardReader;
    protected String cardType;
    protected String cardholderName;
    protected CardholderVerificationMethod cardholderVerificationMethod;
    protected String maskedPAN;
    protected String postalCode;
    protected Signature signature;

    /**
     * Marked transient so Gson and Java serialization skip the callbacks and keep only transaction
     * data.
     */
    protected transient GenericEventListener accountSelectionRequiredListener;
    protected transient GenericEventListener securePINEntryRequiredListener;
    protected transient GenericEventListener signatureRequiredListener;

    @Override
    public abstract void execute(final CardTransactionListener listener);

    @Override
    public void applyGatewayResponse(GatewayResponse response) {
        // Only Worldnet responses update card fields; any other response type goes straight to the
        // base class.
        if (response instanceof WorldnetGatewayResponse) {
            WorldnetGatewayResponse worldnetGatewayResponse = (WorldnetGatewayResponse)response;
            String expiryDate = worldnetGatewayResponse.getExpiryDate();
            // expDate is MMYY format
            setCardExpiryMonth(TextUtils.isEmpty(expiryDate) ? "" : expiryDate.substring(0, 2));
            setCardExpiryYear(TextUtils.isEmpty(expiryDate) ? "" : expiryDate.substring(2));
            setCardholderName(worldnetGatewayResponse.getCardHolderName());
            setCardType(worldnetGatewayResponse.getCardType());
            // setCardType ran just above, so the masked PAN derives a type only when the response
            // supplied a null card type.
            setMaskedPAN(worldnetGatewayResponse.getCardNumber());
        }

        // The base class is applied after the card fields, so it sees the updated card data.
        super.applyGatewayResponse(response);
    }

    /**
     * The base cancel runs first, then the reader workflow is cancelled if it can be.
     */
    public void cancel() {
        super.cancel();
        this.releaseCardReader();
    }

    @Override
    public AccountType getAccountType() {
        return this.accountType;
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    public BatchStatus getBatchStatus() {
        return this.batchStatus;
    }

    public String getCVV2() {
        return this.CVV2;
    }

    /**
     * Example: month "09" and year "27" give "09/27". The result is null when either part is null
     * or empty, or when the year has fewer than two characters.
     */
    @Override
    public String getCardExpiryDate() {
        // return result
        String result = null;

        // if we have both month and year
        if(!TextUtils.isEmpty(this.cardExpiryYear) && !TextUtils.isEmpty(this.cardExpiryMonth)) {
            // if year has at least two digits
            if(this.cardExpiryYear.length() >= 2) {
                // set result using the first two digits of year
                result = this.cardExpiryMonth + "/" + this.cardExpiryYear.substring(0, 2);
            }
        }

        // return
        return result;
    }

    @Override
    public String getCardExpiryMonth() {
        return this.cardExpiryMonth;
    }

    @Override
    public String getCardExpiryYear() {
        return this.cardExpiryYear;
    }

    @Override
    public String getCardNumber() {
        return this.cardNumber;
    }

    @Override
    public CardReader getCardReader() {
        return this.cardReader;
    }

    @Override
    public String getCardType() {
        return this.cardType;
    }

    @Override
    public String getCardholderName() {
        return this.cardholderName;
    }

    @Override
    public CardholderVerificationMethod getCardholderVerificationMethod() {
        return this.cardholderVerificationMethod;
    }

    @Override
    public CardInterface getEntryMode() {
        return this.entryMode;
    }

    /**
     * Explicit keywords win. Otherwise name, masked PAN, external id, approval code and card type
     * are joined with "|". StringBuilder writes a null part as the text "null", so a transaction
     * with no name starts "null|".
     */
    @Override
    public String getKeywords() {
        String result;

        if (!TextUtils.isEmpty(this.keywords)) {
            result = this.keywords;
        }
        else {
            StringBuilder sb = new StringBuilder();
            sb.append(this.cardholderName);
            sb.append("|");
            sb.append(this.maskedPAN);
            sb.append("|");
            sb.append(this.externalId);
            sb.append("|");
            sb.append(this.getApprovalCode());
            sb.append("|");
            sb.append(this.getCardType());

            result = sb.toString();
        }

        return result;
    }

    @Override
    public String getMaskedPAN() {
        return this.maskedPAN;
    }

    @Override
    public String getPostalCode() {
        return this.postalCode;
    }

    @Override
    public Signature getSignature() {
        return this.signature;
    }

    /**
     * Resets pendingStatus to PENDING; card fields are left as they are.
     */
    public void markForFallback() {
        this.pendingStatus = TransactionStatus.PENDING;
    }

    /**
     * Does nothing unless a reader is assigned and the workflow exists and reports itself
     * cancellable. The cardReader field itself is not cleared.
     */
    @Override
    public void releaseCardReader() {
        if(cardReader != null) {
            if(transactionWorkflow != null && transactionWorkflow.isCancellable()) {
                transactionWorkflow.cancel();
            }
        }
    }

    @Override
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBatchStatus(BatchStatus batchStatus) {
        this.batchStatus = batchStatus;
    }

    @Override
    public void setCVV2(String CVV2) {
        this.CVV2 = CVV2;
    }

    @Override
    public void setCardExpiryMonth(String cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    /**
     * A four-character year keeps its last two characters ("2027" becomes "27"). Any other value,
     * including null, "" or "27", is stored unchanged.
     */
    @Override
    public void setCardExpiryYear(String cardExpiryYear) {
        if (!TextUtils.isEmpty(cardExpiryYear) && cardExpiryYear.length() == 4) {
            this.cardExpiryYear = cardExpiryYear.substring(2);
        }
        else {
            this.cardExpiryYear = cardExpiryYear;
        }
    }

    /**
     * Each call re-derives the card type from the BIN, replacing any type set earlier, including
     * one from a gateway response.
     */
    @Override
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        this.setCardType(CreditCardFactory.getCardTypeFromBin(cardNumber));
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    @Override
    public void setCardholderVerificationMethod(CardholderVerificationMethod cardholderVerificationMethod) {
        this.cardholderVerificationMethod = cardholderVerificationMethod;
    }

    @Override
    public void useCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public void setEntryMode(CardInterface entryMode) {
        this.entryMode = entryMode;
    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Type is taken from the masked PAN only when none is set, so a type from a full card number
     * or gateway survives.
     */
    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;

        if(this.cardType == null) {
            this.setCardType(CreditCardFactory.getCardTypeFromBin(maskedPAN));
        }
    }

    @Override
    public void setOnAccountSelectionRequiredListener(GenericEventListener onAccountSelectionRequiredListener){
        this.accountSelectionRequiredListener = onAccountSelectionRequiredListener;
    }

    @Override
    public void setOnSecurePINEntryRequiredListener(GenericEventListener onSecurePINEntryRequiredListener) {
        this.securePINEntryRequiredListener = onSecurePINEntryRequiredListener;
    }

    /**
     * Replacing an existing signature listener logs a warning; the account-selection and PIN
     * listeners above are replaced without one.
     */
    @Override
    public void setOnSignatureRequiredListener(GenericEventListener onSignatureRequiredListener) {
        Logger.warnIf(this.signatureRequiredListener != null, "signatureRequiredListener already set.  Replacing existing listener.");
        this.signatureRequiredListener = onSignatureRequiredListener;
    }

    @Override
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public void setSignature(Signature signature) {
        this.signature = signature;
    }
}
