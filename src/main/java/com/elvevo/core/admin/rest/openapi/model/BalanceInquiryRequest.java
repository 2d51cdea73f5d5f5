/*
 * Plain public-field model of a balance inquiry, holding terminal, operator, one of four
 * currencies and the card data as a Payload; onDate ignores its argument.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * EBT balance inquiry.
 */
public class BalanceInquiryRequest implements ModelInterface {
    public String terminal;
    public CurrencyEnum currency;
    public String operator;
    public Payload cardAccount;

    public enum CurrencyEnum {
        USD, CAD, EUR, GBP
    }

    @Override
    public void onDate(Date date) {}
}
