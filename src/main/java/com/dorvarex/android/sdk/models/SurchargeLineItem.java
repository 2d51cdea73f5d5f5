package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.util.Amount;

/**
 * A line added on top of the subtotal: a rate (a percentage such as "8.5%" or a flat amount) and
 * the amount it came to.
 */
public class SurchargeLineItem extends LineItem {
    public String displayName;
    public String type;
    public Amount rate;
    public Amount amount;
    public SurchargeCalculationMethod calculationMethod = SurchargeCalculationMethod.UNSPECIFIED;

    public SurchargeLineItem() {
    }

    public SurchargeLineItem(String name, String rate) {
        super(name);
        this.rate = new Amount(rate);
    }

    /**Works out (and keeps) the amount of this line on the given base*/
    public Amount calculateOn(Amount base) {
        if (rate == null) {
            // With no rate, the amount stays as set and is returned unchanged.
            return amount;
        }
        // A percentage rate multiplies the base, for example 8.5% of the subtotal. A flat rate is
        // the amount itself, whatever the base.
        amount = rate.isPercentageType() ? new Amount(base).multiplyBy(rate) : new Amount(rate);
        return amount;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getDisplayString() {
        // Shows the rate if there is one, then the amount, then the name.
        return rate != null ? rate.toDisplayString() : (amount != null ? amount.toDisplayString() : name);
    }

    public boolean isEquivalentTo(SurchargeLineItem other) {
        // False when either rate is null, even if the lines are otherwise the same.
        return other != null && rate != null && other.rate != null && rate.isEquivalentTo(other.rate);
    }

    @Override
    public String toString() {
        return name + " " + getDisplayString();
    }
}
