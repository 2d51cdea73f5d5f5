/*
 * Two card account choices: cash and food stamp.
 */
package com.elvevo.core.common.enums;

public enum CardAccount
{
    CASH,
    FOOD_STAMP,
}
