package com.dorvarex.android.sdk.models;

/**A tip: a percentage or a flat amount*/
public class TipLineItem extends SurchargeLineItem {
    public TipLineItem() {
    }

    public TipLineItem(String rate) {
        super(null, rate);
        // A percentage tip is taken on the subtotal, and any other rate is flat.
        calculationMethod = this.rate.isPercentageType() ? SurchargeCalculationMethod.PERCENTAGE_SUBTOTAL : SurchargeCalculationMethod.FLAT_RATE;
    }
}
