/*
 * Update of an earlier payment carrying operator, new total, signature, receipt contact and tip
 * breakdown, each null until set.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Update of an earlier payment: amount, signature, receipt contact or tip.
 */
public class UpdatePaymentRequest implements ModelInterface {
    public String operator;
    /**
     * totalAmount is stored as given, with no rounding or sign check.
     */
    public BigDecimal totalAmount;
    public String cardholderSignature;
    public CustomerUpdatableData customer;
    public OrderBreakdownUpdatableData orderBreakdown;

    @Override
    public void onDate(Date date) {}

    public void setOperator(String operator) { this.operator = operator; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public void setCardholderSignature(String cardholderSignature) { this.cardholderSignature = cardholderSignature; }
    /**
     * Unlike the other setters this returns this, so it can be chained, for example
     * request.customer(c).setTotalAmount(t).
     */
    public UpdatePaymentRequest customer(CustomerUpdatableData customer) { this.customer = customer; return this; }
    public void setOrderBreakdown(OrderBreakdownUpdatableData orderBreakdown) { this.orderBreakdown = orderBreakdown; }
}
