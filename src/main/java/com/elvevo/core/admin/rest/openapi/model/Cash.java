/*
 * Cash settings model with no stored values: dates are ignored, any two instances of exactly this
 * class are equal, the hash is the constant 961 from two nulls, and toString prints null for
 * enable and dualPricing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class Cash implements ModelInterface {

    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Cash cash = (Cash) o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null);
    }

    @Override
    public final String toString() {
        return "class Cash {\n    enable: null\n    dualPricing: null\n}";
    }

}
