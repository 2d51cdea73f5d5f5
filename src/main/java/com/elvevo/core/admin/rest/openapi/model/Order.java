/*
 * Order model with public fields and plain setters for identifiers, a description, one of four
 * currencies, a breakdown and a total.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The order a payment is made for.
 */
public class Order implements ModelInterface {
    public String orderId;
    public String customerReference;
    public String orderDescription;
    public CurrencyEnum currency;
    public OrderBreakdown breakdown;
    /**
     * Nothing here ties total to breakdown, and each setter stores its value as given, null
     * included, with no check or rounding.
     */
    public BigDecimal total;

    /**
     * Its own type; BalanceInquiryRequest and RefundRequest declare identical but separate enums.
     */
    public enum CurrencyEnum {
        USD, CAD, EUR, GBP
    }

    @Override
    public void onDate(Date date) {}

    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setCustomerReference(String customerReference) { this.customerReference = customerReference; }
    public void setOrderDescription(String orderDescription) { this.orderDescription = orderDescription; }
    public void setCurrency(CurrencyEnum currency) { this.currency = currency; }
    public void setBreakdown(OrderBreakdown breakdown) { this.breakdown = breakdown; }
    public void setTotal(BigDecimal total) { this.total = total; }
}
