package com.dorvarex.android.sdk.models;

/**How a surcharge (tax, tip, fee) is worked out*/
public enum SurchargeCalculationMethod {
    /**
     * FeeLineItem matches names against these strings exactly, so changing a string breaks that
     * match.
     */
    UNSPECIFIED("Unspecified"),
    FLAT_RATE("Flat Rate"),
    PERCENTAGE_SUBTOTAL("Percentage of Subtotal"),
    PERCENTAGE_TOTAL("Percentage of Total");

    private final String value;

    SurchargeCalculationMethod(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
