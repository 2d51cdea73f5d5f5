package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

import java.util.List;

/**
 * Result of a gateway call as handed to the listeners; status "A" means approved.
 */
public class CoreResponse extends ResponseJson
{
    public String transactionId;
    public String responseCode;
    public String approvalCode;
    /**
     * Kept as the string received. Parse it into a BigDecimal before doing arithmetic.
     */
    public String amount;
    public String cardNumber;
    public String cardType;
    public String message;
    public String status;
    public String timestamp;
    public String cardHolderName;
    public String expiryDate;
    public String responseText;
    public List<CoreEmvTag> emvTags;

    /**
     * Nested and empty; it carries no data of its own.
     */
    public static class CoreBalance
    {
    }
}
