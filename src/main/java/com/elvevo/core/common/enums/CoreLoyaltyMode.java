package com.elvevo.core.common.enums;

/**
 * Tells how loyalty cards are submitted. There are three modes and no default constant.
 */
public enum CoreLoyaltyMode {

    /*
    Loyalty cards will be submitted for payment only
     */
    PAYMENT_ONLY,

    /*
    Loyalty cards will be submitted for loyalty only
     */
    LOYALTY_ONLY,

    /*
    Loyalty cards will be submitted for loyalty and payment
     */
    LOYALTY_AND_PAYMENT
}
