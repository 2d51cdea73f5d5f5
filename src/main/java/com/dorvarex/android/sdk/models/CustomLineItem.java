package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.util.Amount;

/**A line of the caller's own*/
public class CustomLineItem extends LineItem {
    /**
     * A fixed amount, not worked out from a rate as surcharge lines are.
     */
    public Amount amount;

    public Amount getAmount() {
        return amount;
    }
}
