package com.dorvarex.android.sdk.endpoints.worldnet.models;

import java.math.BigDecimal;

/**
 * An amount of money in a currency, as the Worldnet gateway takes it.
 */
public class Amount extends WorldnetObject {
    private BigDecimal amount;

    private String currency;

    public Amount() {
    }

    public Amount(com.dorvarex.android.sdk.util.Amount amount, String currency) {
        // A null SDK amount stays null, and calcHash then skips it.
        this.amount = amount != null ? amount.toDecimal() : null;
        this.currency = currency;
    }

    /**
     * The amount is hashed in minor units (two decimal places) before the currency.
     */
    @Override
    public String calcHash() {
        // A null amount adds nothing to the hash. The append order is part of the hash: amount
        // first, in minor units, then the currency.
        if (amount != null) {
            appendNumberToHash(this.amount, 2);
        }
        appendStringToHash(this.currency);
        return super.calcHash();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
