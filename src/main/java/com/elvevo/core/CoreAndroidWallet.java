/*
 * A sale with no fields of its own; amount and currency name pass to CoreSale.
 */
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreAndroidWallet extends CoreSale
{
    public CoreAndroidWallet(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
