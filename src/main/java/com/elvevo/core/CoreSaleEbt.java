/*
 * EBT sale request that adds a card sequence, a PIN KSN and an entered PIN, a terminal category, a
 * card account, an EBT type, a voucher number and an approval code to CoreSale, all unset after
 * construction.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;
import com.elvevo.core.common.enums.TerminalCategory;

import java.math.BigDecimal;

public class CoreSaleEbt extends CoreSale
{
    public String cardSequence;
    public String pinKsn;
    public String pinEntered;
    public TerminalCategory terminalCategory;
    public CardAccount cardAccount;
    public String ebtType;
    public String voucherNumber;
    public String approvalCode;

    public CoreSaleEbt(BigDecimal amount, String currencyName)
    {
        super(amount, currencyName);
    }
}
