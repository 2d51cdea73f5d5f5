/*
 * Refund model with one field, partialRefund, a BigDecimal amount; onDate ignores its date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Refund of an earlier payment.
 */
public class RefundPaymentRequest implements ModelInterface {
    public BigDecimal partialRefund;

    @Override
    public void onDate(Date date) {}
}
