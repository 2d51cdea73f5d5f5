/*
 * Stored-card record: a token, a masked number, expiry, holder name, issuer and token method.
 */
package com.elvevo.core;

import java.util.List;

public class CoreSecureCard
{
    public String token;
    public String maskedCardNumber;
    /**
     * Lists the nested empty CoreCustomField, not the package-level name and value class.
     */
    public List<CoreCustomField> customFields;
    public String expiry;
    public String holderName;
    public String issuer;
    public CoreTokenMethod tokenMethod;

    public static class CoreCustomField
    {
    }
}
