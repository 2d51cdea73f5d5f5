/*
 * Unreferenced refund model in which channel selects the POS or MOTO subclass. Amount, currency,
 * customer, payload and credential-on-file data are public fields with plain setters.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An unreferenced refund request; channel (POS or MOTO) is the discriminator.
 */
public class RefundRequest implements ModelInterface {
    public String channel;
    public String terminal;
    public IpAddress ipAddress;
    /**
     * amount is a BigDecimal stored as given; nothing checks that it is positive or matches the
     * currency's decimal places.
     */
    public BigDecimal amount;
    public String merchantReference;
    public String operator;
    public Customer customer;
    public Payload payload;
    public CurrencyEnum currency;
    public CredentialOnFile credentialOnFile;

    /**
     * Its own enum type, separate from Order.CurrencyEnum, though the constants match.
     */
    public enum CurrencyEnum {
        USD, CAD, EUR, GBP
    }

    @Override
    public void onDate(Date date) {}

    /**
     * This writes channel, the discriminator, not Payload.payloadType, just like the setter of the
     * same name in PaymentRequest.
     */
    public void setPayloadType(String channel) { this.channel = channel; }
    public void setIpAddress(IpAddress ipAddress) { this.ipAddress = ipAddress; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public void setMerchantReference(String merchantReference) { this.merchantReference = merchantReference; }
    public void setOperator(String operator) { this.operator = operator; }
    public void setCustomer(Customer customer) { this.customer = customer; }
    public void setPayload(Payload payload) { this.payload = payload; }
    public void setCurrency(CurrencyEnum currency) { this.currency = currency; }
    public void setCredentialOnFile(CredentialOnFile credentialOnFile) { this.credentialOnFile = credentialOnFile; }

    public void setTerminal(String terminal) { this.terminal = terminal; }
}
