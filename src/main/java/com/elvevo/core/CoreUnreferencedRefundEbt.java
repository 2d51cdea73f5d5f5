package com.elvevo.core;

import java.math.BigDecimal;

/**
 * EBT unreferenced refund that inherits all its fields and passes amount and merchant reference to
 * the parent constructor.
 */
public class CoreUnreferencedRefundEbt extends CoreUnreferencedRefund
{
    public CoreUnreferencedRefundEbt(BigDecimal amount, String merchantReference)
    {
        super(amount, merchantReference);
    }
}
