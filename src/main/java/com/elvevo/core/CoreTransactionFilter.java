package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionState;

import java.util.Date;

/**
 * Filter of a transaction listing: cardNumber is sent as the order id, terminalId as the unique
 * reference and merchantId as the paging cursor.
 */
public class CoreTransactionFilter
{
    /**
     * A boxed Integer, so null means no limit was given, which is not the same as 0.
     */
    public Integer limit;
    public CoreTransactionState state;
    public Date fromDate;
    public Date toDate;
    public String cardNumber;
    public String terminalId;
    public String merchantId;
    public String batchId;
}
