/*
 * Mutable sale request; the keyed, track, EMV, EBT and wallet request classes in this package
 * extend it. The constructor sets only amount and currency name, and every other field is public
 * and starts as null until the caller assigns it. The getters and setters cover just amount and
 * operator, and the rest are read and written directly.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.SaleRequestType;
import com.elvevo.core.common.enums.TransactionType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A sale request. The second constructor argument is the order id, sent as the order's id
 * (a random one is generated when it is null).
 */
public class CoreSale
{
    /**
     * BigDecimal keeps decimal amounts exact: 0.10 plus 0.20 is exactly 0.30, which a double
     * cannot hold.
     */
    public BigDecimal amount;
    public String currencyName;
    public String operator;

    public String reference;
    public CoreTip tip;
    public CoreTax tax;
    /**
     * Boxed Boolean, like the other flags here, so null means not given and stays distinct from
     * false.
     */
    public Boolean partialAuthAllowed;
    public String customerName;
    public String customerEmail;
    public String customerPhone;
    public String billingAddress;
    public String shippingAddress;
    public String description;
    public String invoiceNumber;
    public String poNumber;
    public String customerId;
    public String notes;
    public String customData;
    public String entryMode;
    public String cardHolderName;
    public String clerkId;
    public Boolean tokenize;
    public CoreSurcharge surcharge;
    public Boolean surchargeIncluded;
    public String externalId;
    public String deviceSerial;
    public String metadata;
    public String signatureData;
    public String receiptEmail;
    public String levelTwoData;
    public String levelThreeData;
    public BigDecimal cashbackAmount;
    public CoreDualPricing dualPricing;
    public String pinBlock;

    public CoreSecureCard secureCard;
    public String merchantReference;
    public DebitAccountType debitAccountType;
    public String currencyCode;
    public Boolean approved;
    public Boolean tipAllowed;
    public String customerReference;
    public Boolean surchargeEnabled;
    /**
     * java.util.Date is mutable, so whoever holds the same Date object sees any change made to it.
     */
    public Date saleDate;
    public String batchNumber;
    public String receiptText;
    public List<CoreCustomField> lineItems;
    public TransactionType transactionType;
    public String emvData;
    public SaleRequestType saleRequestType;
    public CoreTransactionInputMethod inputMethod;
    public String cardType;

    /**
     * Neither argument is checked, so a null amount or currency name is stored as it is.
     */
    public CoreSale(BigDecimal amount, String currencyName)
    {
        this.amount = amount;
        this.currencyName = currencyName;
    }

    public BigDecimal getAmount()
    {
        return amount;
    }

    /**
     * Replaces the value that getAmount returns, with no check on sign, scale or null.
     */
    public void setAmount(BigDecimal amount)
    {
        this.amount = amount;
    }

    public String getOperator()
    {
        return operator;
    }

    /**
     * The operator is not set by the constructor, so getOperator returns null until this is
     * called.
     */
    public void setOperator(String operator)
    {
        this.operator = operator;
    }
}
