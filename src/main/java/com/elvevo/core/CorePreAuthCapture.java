/*
 * Capture request that names an earlier authorisation id, the amount to capture and a reference
 * id, all given to the constructor.
 */
package com.elvevo.core;

import java.math.BigDecimal;

/**
 * Capture of an authorised sale; referenceId carries the operator.
 */
public class CorePreAuthCapture
{
    public String authorizationId;
    public BigDecimal amount;
    public String referenceId;
    /**
     * The constructor does not set tip, so it stays null until it is assigned.
     */
    public CoreTip tip;

    public CorePreAuthCapture(String authorizationId, BigDecimal amount, String referenceId)
    {
        this.authorizationId = authorizationId;
        this.amount = amount;
        this.referenceId = referenceId;
    }
}
