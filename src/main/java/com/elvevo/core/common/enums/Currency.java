package com.elvevo.core.common.enums;

/**
 * Terminal currencies: ISO 4217 numeric code and the number of minor-unit digits, used both as
 * the rounding exponent and as the decimal places of amounts.
 */
public enum Currency
{
    USD("840", 2),
    CAD("124", 2),
    EUR("978", 2),
    GBP("826", 2);

    public final String code;
    public final int exponent;
    public final int decimalPlaces;

    Currency(String code, int exponent)
    {
        this.code = code;
        this.exponent = exponent;
        // decimalPlaces always equals exponent, e.g. 2 for each of the four currencies.
        this.decimalPlaces = exponent;
    }
}
