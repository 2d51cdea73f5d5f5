/*
 * Abstract base for transaction requests, holding the account, amount, customer and flags they
 * share. Its calcHash appends account, amount, auto-ready flag and customer, then defers to
 * Request.calcHash, so a subclass appends its own parts first and then calls this one.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * base class for transaction request objects
 */
public abstract class TransactionRequest extends Request {

    private Account account;
    private Amount amount;
    private Boolean autoReady;
    private Customer customer;
    /**
     * Defaults to true and, unlike the other fields here, is not added to the hash.
     */
    private Boolean receiptDetailsRequired = true;

    /**
     * Account, amount and customer contribute their own calcHash text, and null ones are skipped.
     */
    @Override
    public String calcHash() {
        appendObjectToHash(account);
        appendObjectToHash(amount);
        appendBooleanToHash(autoReady);
        appendObjectToHash(customer);
        return super.calcHash();
    }

    public Account getAccount() {
        return account;
    }

    public Amount getAmount() {
        return amount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Boolean getReceiptDetailsRequired() {
        return receiptDetailsRequired;
    }

    public Boolean isAutoReady() {
        return autoReady;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setAutoReady(Boolean autoReady) {
        this.autoReady = autoReady;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setReceiptDetailsRequired(Boolean receiptDetailsRequired) {
        this.receiptDetailsRequired = receiptDetailsRequired;
    }
}
