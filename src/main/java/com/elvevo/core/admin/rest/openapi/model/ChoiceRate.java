/*
 * Choice-rate model holding one field, applied, which alone drives equals, hashCode and toString;
 * the rate appears only as a null placeholder.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * The choice rate.  **Note:** This field is required if dual pricing was offered.
 */
@ApiModel(description = "The choice rate.  **Note:** This field is required if dual pricing was offered.")
public class ChoiceRate implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * Whether the choice rate was applied.
     **/
    public Boolean applied = Boolean.FALSE;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ChoiceRate choiceRate = (ChoiceRate) o;
        // Objects.equals treats two null applied values as equal, a state that setApplied(null)
        // can produce.
        return Objects.equals(applied, choiceRate.applied);
    }

    @Override
    public final int hashCode() {
        // With the default FALSE, whose hash is 1237, this gives 31*(31+1237) = 39308; a null
        // applied gives 961.
        return Objects.hash(applied, null);
    }

    @Override
    public final String toString() {
        // Checks applied for null before calling toString on it.
        return "class ChoiceRate {\n    applied: " + (applied == null ? "null" : applied.toString().replace("\n", "\n    "))
                + "\n    rate: null\n}";
    }

    public void setApplied(Boolean applied) { this.applied = applied; }
}
