/*
 * Lists how a tip is expressed: as a percentage or a fixed amount.
 */
package com.elvevo.core.common.enums;

public enum TipType {
    PERCENTAGE,
    FIXED_AMOUNT
}
