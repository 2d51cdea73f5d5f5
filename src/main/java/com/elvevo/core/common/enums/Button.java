/*
 * The two buttons reported through onButtonPressed: enter and cancel.
 */
package com.elvevo.core.common.enums;

public enum Button
{
    ENTER,
    CANCEL,
}
