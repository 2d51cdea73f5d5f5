/*
 * Lists the two payment types: EBT and combined credit/debit.
 */
package com.elvevo.core.common.enums;

public enum PaymentType {
    EBT,
    CREDIT_DEBIT
}
