/*
 * EBT request with extra string fields for operator, transaction id, response code, message and
 * card number.
 */
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreBalanceInquiryEbt extends CoreSaleEbt
{
    public String ebtOperator;
    public String transactionId;
    public String responseCode;
    public String message;
    public String cardNumber;

    public CoreBalanceInquiryEbt(BigDecimal amount)
    {
        // The currency name is always null here; only the amount is taken.
        super(amount, null);
    }
}
