package com.dorvarex.android.sdk.models;

/**A fee; its name may be the value of the calculation method it uses*/
public class FeeLineItem extends SurchargeLineItem {
    public FeeLineItem() {
    }

    public FeeLineItem(String name, String rate) {
        super(name, rate);
        for (SurchargeCalculationMethod method : SurchargeCalculationMethod.values()) {
            // Exact match against the method strings. For example, "Flat Rate" sets FLAT_RATE, and
            // no match leaves UNSPECIFIED.
            if (method.value().equals(name)) {
                calculationMethod = method;
            }
        }
    }
}
