/*
 * EMV sale request that adds a signature, EMV tags as a string-to-string map, a card sequence, an
 * operator, an entered PIN, a terminal category and an EMV type to CoreSale.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.TerminalCategory;

import java.math.BigDecimal;
import java.util.HashMap;

public class CoreSaleEmv extends CoreSale
{
    /**
     * A primitive int, so it starts at 0, unlike the object fields, which start as null.
     */
    public int sequenceNumber;
    public CoreSignature signature;
    public HashMap<String, String> emvTags;
    public String emvCardSequence;
    public String emvOperator;
    public String pinEntered;
    public TerminalCategory terminalCategory;
    public CoreEmvType emvType;

    public CoreSaleEmv(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
