/*
 * Carries no fields. equals holds for any two instances of exactly this class, hashCode is one
 * fixed value, and toString prints enable and choiceRate as literal null text.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class DualPricingSettings implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DualPricingSettings dualPricingSettings = (DualPricingSettings)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null);
    }

    /**
     * The null values are part of the string literal, not read from any field.
     */
    @Override
    public final String toString() {
        return "class DualPricingSettings {\n" +
                "    enable: null\n" +
                "    choiceRate: null\n" +
                "}";
    }
}
