/*
 * Keyed sale request that adds card number, expiry, CVV and postal code strings, all set after
 * construction.
 */
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreSaleKeyed extends CoreSale
{
    public String cardNumber;
    public String expiryDate;
    public String cvv;
    public String postalCode;

    public CoreSaleKeyed(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
