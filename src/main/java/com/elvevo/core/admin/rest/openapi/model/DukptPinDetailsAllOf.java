/*
 * Carries no fields. equals holds for any two instances of exactly this class, hashCode is one
 * fixed value, and toString prints pin and pinKsn as literal null text.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class DukptPinDetailsAllOf implements ModelInterface {

    /**
     * Empty body, so a start date passed in changes nothing.
     */
    @Override
    public final void onDate(Date startDate) {
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DukptPinDetailsAllOf dukptPinDetailsAllOf = (DukptPinDetailsAllOf)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null);
    }

    @Override
    public final String toString() {
        return "class DukptPinDetailsAllOf {\n" +
                "    pin: null\n" +
                "    pinKsn: null\n" +
                "}";
    }
}
