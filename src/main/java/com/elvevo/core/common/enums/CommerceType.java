/*
 * Six commerce types: not applicable, internet, two internet 3-D Secure variants, MO and MOTO.
 */
package com.elvevo.core.common.enums;

public enum CommerceType
{
    NOT_APPLICABLE,
    INTERNET,
    INTERNET_3_DS_SECURED,
    INTERNET_3_DS_ATTEMPTED,
    MO,
    MOTO,
}
