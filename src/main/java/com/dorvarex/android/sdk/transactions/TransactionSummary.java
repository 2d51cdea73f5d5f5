package com.dorvarex.android.sdk.transactions;

import com.dorvarex.android.sdk.models.PaymentMethod;
import com.dorvarex.android.sdk.models.PaymentStatus;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.models.TransactionType;
import com.dorvarex.android.sdk.util.ObjectTools;

import java.util.Date;

/**
 * A light weight version of a Transaction that just contains key information needed.
 */
public class TransactionSummary {
    /**
     * Field names must match those on Transaction, since mapTransactionFields copies by field.
     */
    public String internalId;
    public String externalId;
    public String paymentId;
    public String type;
    public String cardType;
    public String cardholderName;
    public String maskedPAN;
    public String totalAmount;
    public String responseText;
    public String operator;
    public PaymentMethod paymentMethod;
    public TransactionType transactionType;
    public PaymentStatus paymentStatus;
    public TransactionStatus currentStatus;
    public TransactionStatus pendingStatus;
    public Boolean isApproved;
    public Date transactionTime;

    public TransactionSummary() {}


    /**
     * After the bulk copy isApproved is forced to non-null, with a missing approval flag counting
     * as false.
     */
    public void mapTransactionFields(Transaction fields) {
        ObjectTools.copyFieldsTo(fields, this);

        this.isApproved = fields.isApproved() != null ? fields.isApproved() : false;
    }


    /**
     * Gets the internal id of the transaction
     * @return String transaction id
     */
    public String getInternalId() { return internalId; }

    /**
     * Gets the external id of the transaction
     * @return string
     */
    public String getExternalId() { return externalId; }

    /**
     * Gets the payment id of the transaction
     * @return String payment id
     */
    public String getPaymentId() {
        return paymentId;
    }

    /**
     * Gets the transaction type as a string
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the card type (Visa, Mastercard, etc).
     * @return String card type
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * Gets the name of the cardholder
     * @return String
     */
    public String getCardholderName() {
        return cardholderName;
    }

    /**
     * Gets the masked primary account number
     * @return the masked primary account number
     */
    public String getMaskedPAN() { return maskedPAN; }

    /**
     * Gets the total amount of the transaction
     * @return The total
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Gets the response text of the transaction
     * @return String response
     */
    public String getResponseText() { return responseText; }

    /**
     * Gets the distinct operator for the transaction
     * @return a string of the operator name
     */
    public String getOperator() { return operator; }

    /**
     * Indicates if the transaction was approved or declined
     * @return Boolean flag
     */
    public Boolean getApproved() { return isApproved; }

    /***
     * Gets the payment method used
     * @return PaymentMethod enumeration
     */
    public PaymentMethod getPaymentMethod() { return paymentMethod; }

    /**
     * Gets the transaction type
     * @return TransactionType enumeration
     */
    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Indicates if the transaction is finalized, i.e. its current status is approval related or a reversal or decline status.
     * @return the flag indicating finalization
     */
    public boolean isFinalized() { return currentStatus.isApprovalRelatedStatus() || currentStatus.isReversalOrDeclineStatus(); }

    /**
     * Gets the payment status of the transaction
     * @return The payment status
     */
    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Indicates if the transaction is in a cancelled state
     * @return true/false flag
     */
    public boolean isCancelled() {
        // Checks both statuses so a cancel still in transit counts as cancelled; the suspended and
        // declined checks follow the same rule.
        return (pendingStatus == TransactionStatus.CANCELLED || currentStatus == TransactionStatus.CANCELLED);
    }

    /**
     * Indicates if the transaction is in a suspended state
     * @return true/false flag
     */
    public boolean isSuspended() {
        return (pendingStatus == TransactionStatus.SUSPENDED || currentStatus == TransactionStatus.SUSPENDED);
    }

    /**
     * Indicates if the transaction is in a declined state
     * @return true/false flag
     */
    public boolean isDeclined() {
        return  (pendingStatus == TransactionStatus.DECLINED || currentStatus == TransactionStatus.DECLINED);
    }

    /**
     * Indicates if the transaction is deferred.
     * @return true/false flag
     */
    public boolean isDeferred() {
        // Unlike the checks above, deferred and deleted look only at the current status, not the
        // pending one.
        return (getCurrentStatus() == TransactionStatus.DEFERRED);
    }

    /**
     * Indicates if the transaction is deleted
     * @return true/false flag
     */
    public boolean isDeleted() { return (getCurrentStatus() == TransactionStatus.DELETED); }

    /**
     * Gets transaction status
     * @return TransactionStatus enumeration
     */
    public TransactionStatus getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Gets pending transaction status (transit state)
     * @return TransactionStatus enumeration
     */
    public TransactionStatus getPendingStatus() {
        return pendingStatus;
    }

    /**
     * Gets the time stamp of the transaction
     * @return Date object
     */
    public Date getTransactionTime() {
        return transactionTime;
    }
}
