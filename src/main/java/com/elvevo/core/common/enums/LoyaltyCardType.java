/*
 * Lists the loyalty card kinds, including an unknown-data case.
 */
package com.elvevo.core.common.enums;

public enum LoyaltyCardType {

    UNKNOWN_LOYALTY_DATA,
    GOOGLE_SMARTTAP,
    APPLE_VAS,
    MIFARE_CLASSIC,
    MIFARE_ULTRALIGHT
}
