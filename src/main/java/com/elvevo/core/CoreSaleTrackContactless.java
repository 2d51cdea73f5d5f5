package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Adds nothing to CoreSaleTrack; its constructor passes amount and currency name straight up.
 */
public class CoreSaleTrackContactless extends CoreSaleTrack
{
    public CoreSaleTrackContactless(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
