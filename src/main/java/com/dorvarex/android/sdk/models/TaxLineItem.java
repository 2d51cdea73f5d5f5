/*
 * Both constructors fix the method as a percentage of the subtotal; the two-argument one also sets
 * the name and parses the rate in the superclass.
 */
package com.dorvarex.android.sdk.models;

/**A tax, taken on the subtotal*/
public class TaxLineItem extends SurchargeLineItem {
    public TaxLineItem() {
        calculationMethod = SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL;
    }

    public TaxLineItem(String name, String rate) {
        super(name, rate);
        calculationMethod = SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL;
    }
}
