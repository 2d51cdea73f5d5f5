/*
 * Lists the kinds of sale request, including cash withdrawal and food return.
 */
package com.elvevo.core.common.enums;

public enum SaleRequestType {
    SALE,
    PURCHASE,
    CASH_WITHDRAWAL,
    FOOD_RETURN
}
