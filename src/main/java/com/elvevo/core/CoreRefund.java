package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Refund fields: a transaction id, a BigDecimal partial amount, a reference and a card number.
 */
public class CoreRefund
{
    public String transactionId;
    public BigDecimal partialRefund;
    public String referenceNumber;
    public String cardNumber;
}
