package com.valnetia.roamreaderunifiedapi.constants;

/**
 * EMV data element formats: b, n, cn, a, an and ans.
 */
public enum ValueFormat {
    /**
     * Every proprietary Parameter has this format.
     */
    BINARY,
    NUMERIC,
    COMPRESSED_NUMERIC,
    ALPHABETIC,
    ALPHANUMERIC,
    ALPHANUMERIC_SPECIALCHARACTERS
}
