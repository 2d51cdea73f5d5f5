/*
 * Lists the card security check outcomes, from not validated to failed.
 */
package com.elvevo.core.common.enums;

public enum SecurityCheck {
    NOT_VALIDATED,
    CVV_VALIDATED,
    ISSUE_NO_VALIDATED,
    VALIDATION_FAILED,
    CARD_NUMBER_VALIDATED
}
