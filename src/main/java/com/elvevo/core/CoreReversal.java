package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Reversal of a transaction by id, with an amount, a reference number and an operator; only
 * operator has a getter.
 */
public class CoreReversal
{
    public String transactionId;
    public BigDecimal reversalAmount;
    public String referenceNumber;
    public String operator;

    public String getOperator()
    {
        return operator;
    }
}
