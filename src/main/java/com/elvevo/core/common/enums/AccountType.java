/*
 * Names the two account types, checking and saving.
 */
package com.elvevo.core.common.enums;

public enum AccountType
{
    CHECKING,
    SAVING,
}
