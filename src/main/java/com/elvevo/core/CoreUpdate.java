package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Update of an earlier transaction: status carries the receipt email and description the
 * receipt phone number.
 */
public class CoreUpdate
{
    public String transactionId;
    public BigDecimal amount;
    public String status;
    public String description;
    public CoreTip tip;
    public CoreSignature signature;

    /**
     * Leaves status and description null. Use the three-argument form to set the receipt email and
     * phone.
     */
    public CoreUpdate(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public CoreUpdate(String transactionId, String status, String description)
    {
        this.transactionId = transactionId;
        this.status = status;
        this.description = description;
    }
}
