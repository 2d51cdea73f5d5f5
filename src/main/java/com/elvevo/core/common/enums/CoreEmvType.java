/*
 * Two EMV processing styles: standard and quick chip.
 */
package com.elvevo.core.common.enums;

public enum CoreEmvType
{
    STANDARD,
    QUICK_CHIP,
}
