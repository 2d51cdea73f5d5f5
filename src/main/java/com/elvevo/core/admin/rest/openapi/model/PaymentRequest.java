/*
 * Payment request model with public fields and setters. The channel string selects the POS, MOTO
 * or WEB subclass, and payload holds the card data. Every setter stores its argument unchanged.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.List;

/**
 * A payment request; channel (POS, MOTO or WEB) is the discriminator.
 */
public class PaymentRequest implements ModelInterface {
    public String channel;
    public String terminal;
    public IpAddress ipAddress;
    /**
     * approved and tipAllowed are Boolean, so null is a third state beside true and false.
     */
    public Boolean approved;
    public Boolean tipAllowed;
    public Order order;
    public CredentialOnFile credentialOnFile;
    public Customer customer;
    /**
     * The list is stored as passed, so later changes to the caller's list show up here.
     */
    public List<CustomField> customFields;
    public Payload payload;
    public OfflineProcessing offlineProcessing;
    public String operator;

    @Override
    public void onDate(Date date) {}

    /**
     * setPayloadType writes channel, the request's discriminator; the Payload's own payloadType is
     * set on the object given to setPayload.
     */
    public void setPayloadType(String channel) { this.channel = channel; }
    public void setIpAddress(IpAddress ipAddress) { this.ipAddress = ipAddress; }
    public void setApproved(Boolean approved) { this.approved = approved; }
    public void setTipAllowed(Boolean tipAllowed) { this.tipAllowed = tipAllowed; }
    public void setOrder(Order order) { this.order = order; }
    public void setCredentialOnFile(CredentialOnFile credentialOnFile) { this.credentialOnFile = credentialOnFile; }
    public void setCustomer(Customer customer) { this.customer = customer; }
    public void setCustomFields(List<CustomField> customFields) { this.customFields = customFields; }
    public void setPayload(Payload payload) { this.payload = payload; }
    public void setOfflineProcessing(OfflineProcessing offlineProcessing) { this.offlineProcessing = offlineProcessing; }
    /**
     * payload is the only field with a getter.
     */
    public Payload getPayload() { return payload; }
    public void setOperator(String operator) { this.operator = operator; }

    public void setTerminal(String terminal) { this.terminal = terminal; }
}
