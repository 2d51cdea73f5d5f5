/*
 * Builds a request that updates an existing transaction, identified by its external id, with
 * customer contact details, a signature or a tip adjustment. The constructor picks at most one of
 * these, in that priority, and stores the account and its secret. It then sets the unique
 * reference and computes the hash, so all fields are in place before hashing.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.util.Patterns;

import com.dorvarex.android.sdk.models.TipLineItem;
import com.dorvarex.android.sdk.transactions.CardTransaction;

public class UpdateTransactionRequest extends Request {
    private CustomerSignature customerSignature;
    protected String uniqueRef;
    protected Customer customerDetails;
    protected SaleRequest.Tip tipAdjustment;
    protected Account account;

    /**
     * This is an inner, non-static class, so each instance belongs to an enclosing request. Its
     * hash is just the signature text.
     */
    public class CustomerSignature extends WorldnetObject {
        public final String signatureText;

        public CustomerSignature(String signatureText) {
            this.signatureText = signatureText;
        }

        @Override
        public final String calcHash() {
            appendStringToHash(signatureText);
            return super.calcHash();
        }
    }

    public UpdateTransactionRequest(Account account, CardTransaction transaction) {

        this.account = account;
        setSecret(account.getSecret());

        // The branches are exclusive: when customer details exist, a signature or tip on the same
        // transaction is not included.
        if (transaction.getCustomerDetails() != null) {
            String emailAddress = "";
            String phoneNumber = "";
            // only if email address is of valid format will we send it.
            if (transaction.getCustomerDetails().getEmailAddress() != null &&
                    Patterns.EMAIL_ADDRESS.matcher(transaction.getCustomerDetails().getEmailAddress()).matches()) {
                emailAddress = transaction.getCustomerDetails().getEmailAddress();
            }

            // only if phone number is of valid format will we send it.
            if (transaction.getCustomerDetails().getPhoneNumber() != null &&
                    Patterns.PHONE.matcher(transaction.getCustomerDetails().getPhoneNumber()).matches()) {
                phoneNumber = transaction.getCustomerDetails().getPhoneNumber();
            }

            // An address or number that fails the Android pattern check is passed as an empty
            // string, so a Customer is still built even when both checks fail.
            setCustomerDetails(new Customer(emailAddress, phoneNumber));
        } else if (transaction.getSignature() != null) {
            setCustomerSignature(transaction.getSignature().convertToWorldnetFormat());
        } else if (transaction.getTip() != null) {
            setTipAdjustment(transaction.getTip(), transaction.getCurrency());
        }

        // This must come before calcHash, or the unique reference would be missing from the hash.
        setUniqueRef(transaction.getExternalId());
        calcHash();
    }

    /**
     * Parts are appended in this order: account, unique reference, signature, customer details,
     * tip. Unset parts add nothing, and Request.calcHash finishes the string.
     */
    @Override
    public String calcHash() {
        appendObjectToHash(account);
        appendStringToHash(uniqueRef);
        appendObjectToHash(customerSignature);
        appendObjectToHash(customerDetails);
        if (tipAdjustment != null) {
            appendObjectToHash(tipAdjustment);
        }

        return super.calcHash();
    }

    public Account getAccount() {
        return account;
    }

    public Customer getCustomerDetails() {
        return customerDetails;
    }

    public CustomerSignature getCustomerSignature() {
        return customerSignature;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCustomerDetails(Customer customerDetails) {
        this.customerDetails = customerDetails;
    }

    public void setCustomerSignature(String signatureText) {
        this.customerSignature = new CustomerSignature(signatureText);
    }

    /**
     * The tip is always marked as a fixed amount, converted with toDecimal, in the given currency.
     */
    public void setTipAdjustment(TipLineItem tipLineItem, String currencyCode) {
        this.tipAdjustment = new SaleRequest.Tip();
        tipAdjustment.setAmount(tipLineItem.amount.toDecimal());
        tipAdjustment.setTipType("FIXED_AMOUNT");
        tipAdjustment.setCurrency(currencyCode);
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }
}
