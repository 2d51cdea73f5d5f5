/*
 * Model for updating stored card credentials, holding terminal, extra data fields as a CustomField
 * list, customer and the card account as a Payload; setters store values unchanged.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.List;

/**
 * Update of stored card credentials.
 */
public class UpdateCredentialsRequest implements ModelInterface {
    public String terminal;
    public List<CustomField> additionalDataFields;
    public Customer customer;
    /**
     * Typed as the Payload base, so any subclass, for example PaymentTokenPayload, can be
     * assigned.
     */
    public Payload customerAccount;

    @Override
    public void onDate(Date date) {}

    public void setAdditionalDataFields(List<CustomField> additionalDataFields) { this.additionalDataFields = additionalDataFields; }
    public void setCustomer(Customer customer) { this.customer = customer; }
    public void setCustomerAccount(Payload customerAccount) { this.customerAccount = customerAccount; }

    public void setTerminal(String terminal) { this.terminal = terminal; }
}
