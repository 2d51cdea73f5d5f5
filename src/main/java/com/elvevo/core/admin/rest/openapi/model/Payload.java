/*
 * Card data model whose payloadType string tells subclasses such as PaymentTokenPayload apart;
 * accountType is CHECKING or SAVINGS.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * Card data of a request; payloadType is the discriminator.
 */
public class Payload implements ModelInterface {
    public String payloadType;
    public AccountTypeEnum accountType;

    public enum AccountTypeEnum {
        CHECKING, SAVINGS
    }

    @Override
    public void onDate(Date date) {}

    public void setPayloadType(String payloadType) { this.payloadType = payloadType; }
    public void setAccountType(AccountTypeEnum accountType) { this.accountType = accountType; }

    /**
     * payloadType is the only field with a getter, so accountType is read only through its public
     * field.
     */
    public String getPayloadType() { return payloadType; }
}
