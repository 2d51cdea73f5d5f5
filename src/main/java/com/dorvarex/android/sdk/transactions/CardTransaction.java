package com.dorvarex.android.sdk.transactions;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.models.AccountType;
import com.dorvarex.android.sdk.models.BatchStatus;
import com.dorvarex.android.sdk.models.CardholderVerificationMethod;
import com.dorvarex.android.sdk.models.Signature;
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener;

/**
 * The base type of a card-based transaction
 */
public interface CardTransaction extends Transaction {
    /**
     * Gets the captured card signature, if any, associated with this transaction.
     * @return The card signature
     */
    Signature getSignature();
    /**
     * Sets a card signature on the transaction.
     * @param signature The signature object to set.
     */
    void setSignature(Signature signature);
    /**
     * Event responder that is set for being notified that a signature is required during the workflow.
     * @param listener The listener to use.
     */
    void setOnSignatureRequiredListener(GenericEventListener listener);
    /**
     * Sets the event responder that is set for being notified that account (AccountType - SAVINGS, CHECKING, etc.) is required during the workflow.
     * @param listener The listener to use.
     */
    void setOnAccountSelectionRequiredListener(GenericEventListener listener);
    /**
     * Sets the event responder that is set for being notified that a secure PIN is required during the workflow.
     * @param listener The listener to use.
     */
    void setOnSecurePINEntryRequiredListener(GenericEventListener listener);

    /**
     * Gets the CardInterface for the captured card data during the workflow. An example would be SWIPE or CHIP
     * @return The card entry mode
     */
    CardInterface getEntryMode();

    /**
     * Gets the card type
     * @return The card type
     */
    String getCardType();

    /**
     * Gets the masked primary account number
     * @return The masked PAN
     */
    String getMaskedPAN();
    /**
     * Gets the card expiry date
     * @return The card expiry date
     */
    String getCardExpiryDate();
    /**
     * Gets the card expiry month
     * @return The card expiry month
     */
    String getCardExpiryMonth();
    /**
     * Gets the card expiry year
     * @return The card expiry year
     */
    String getCardExpiryYear();
    /**
     * Gets the BatchStatus of the transaction
     * @return The BatchStatus
     */
    BatchStatus getBatchStatus();
    /**
     * Gets the name of the cardholder, if known.
     * @return the cardholder name
     */
    String getCardholderName();

    /**
     * Gets the account type or null if it was not captured
     * @return the account type
     */
    AccountType getAccountType();

    /**
     * Sets the account type for the transaction
     * @param type the account type
     */
    void setAccountType(AccountType type);

    /**
     * Set an encrypted PIN block for the transaction
     * @param epb The value for the encrypted PIN block
     */
    void setEPB(String epb);

    /**
     * Set the KSN for the encrypted PIN block if ePB is given
     * @param ksn The value for the KSN that goes with the ePB
     */
    void setEPBKsn(String ksn);

    /**
     * Read back the encrypted PIN block and its KSN set by setEPB and setEPBKsn.
     */
    String getEPB();
    String getEPBKsn();

    /**
     * Sets the CardReader this Transaction uses for card entry. Call releaseCardReader() once the CardReader is no longer needed.
     * @param reader The CardReader to use
     */
    void useCardReader(CardReader reader);

    /**
     * Will release the CardReader assigned to the Transaction.
     */
    void releaseCardReader();

    /**
     * Gets the CardReader set for this Transaction if any
     * @return the assigned CardReader if set, otherwise null
     */
    CardReader getCardReader();

    /**
     * Executes the CardTransaction. To be notified when the Transaction requires input, set the
     * event responders (setOnSignatureRequiredListener, setOnAccountSelectionRequiredListener, setOnSecurePINEntryRequiredListener).
     * @param listener the listener
     */
    void execute(CardTransactionListener listener);

    /**
     * Gets the CardholderVerificationMethod for this transaction
     * @return the cardholder verification method
     */
    CardholderVerificationMethod getCardholderVerificationMethod();

    /**
     * Sets the CardholderVerificationMethod
     * @param method the cardholder verification method
     */
    void setCardholderVerificationMethod(CardholderVerificationMethod method);

}
