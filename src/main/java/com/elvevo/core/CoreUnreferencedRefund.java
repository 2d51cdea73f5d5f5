package com.elvevo.core;

import com.elvevo.core.admin.rest.openapi.model.IpAddress;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;

import java.math.BigDecimal;

/**
 * A refund with no earlier sale to refer to. The second constructor argument is the merchant
 * reference (a random one is generated when it is null).
 */
public class CoreUnreferencedRefund
{
    public BigDecimal amount;
    public String merchantReference;
    /**
     * An untyped Object; this class does not fix what it must hold.
     */
    public Object callback;
    public String cardholderName;
    public String cardNumber;
    public String cvv;
    public String cardType;
    public String expiryDate;
    public String reason;
    public String encryptedData;
    public String dataKsn;
    public String emvTlv;
    public String deviceType;
    public CoreTransactionInputMethod inputMethod;
    public String serialNumber;
    public IpAddress ipAddress;

    /**
     * Neither argument is checked here; amount and merchantReference are stored exactly as passed.
     */
    public CoreUnreferencedRefund(BigDecimal amount, String merchantReference)
    {
        this.amount = amount;
        this.merchantReference = merchantReference;
    }
}
