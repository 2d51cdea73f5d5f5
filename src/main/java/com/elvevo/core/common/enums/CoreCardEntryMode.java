/*
 * Seventeen card entry modes, including keyed, swiped, barcode, ICC, contactless and stored, plus
 * unknown and unspecified.
 */
package com.elvevo.core.common.enums;

public enum CoreCardEntryMode
{
    UNKNOWN,
    UNSPECIFIED,
    KEYED,
    SWIPED,
    BARCODE,
    OCR,
    ICC,
    TRACK_ONE,
    CONTACTLESS_ICC,
    FILE,
    KEYED_FALLBACK,
    E_COMMERCE,
    CONTACTLESS_MOTO,
    TRACK_ANY,
    CONTACTLESS_MSR,
    ICC_NO_CVV,
    STORED,
}
