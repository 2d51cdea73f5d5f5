/*
 * Track-data sale request that adds track 1 and track 2 strings, a signature, a card sequence, a
 * PIN KSN and an entered PIN, a fallback reason and a terminal category to CoreSale.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.TerminalCategory;

import java.math.BigDecimal;

public class CoreSaleTrack extends CoreSale
{
    public CoreSignature signature;
    public String cardSequence;
    public String pinKsn;
    public String track1Data;
    public String track2Data;
    /**
     * A primitive int, so it is 0, not null, until set; cashback below is a boxed Boolean and
     * starts null.
     */
    public int sequenceNumber;
    public Boolean cashback;
    public FallbackReason fallbackReason;
    public String pinEntered;
    public TerminalCategory terminalCategory;

    public CoreSaleTrack(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
