/*
 * Customer-account model that stores no values: onDate ignores its argument, equals holds for any
 * two instances of exactly this class, hashCode returns a constant, and toString lists cardType,
 * cardholderName, maskedPan, expiryDate and entryMethod.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * The customer's account details used to authorize the transaction.
 */
@ApiModel(description = "The customer's account details used to authorize the transaction.")
public class CustomerAccount implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * Returns the text null whatever is passed, so no account detail can appear in the toString
     * output.
     */
    public final String toIndentedString(final Object o) {
        // No field values are held, so each prints as null.
        return "null";
    }

    @Override

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CustomerAccount customerAccount = (CustomerAccount) o;
        return true;
    }

    @Override

    public final int hashCode() {
        // Five nulls hash to 31^5 = 28629151 on every instance, in line with the class-only
        // equals.
        return Objects.hash(null, null, null, null, null);
    }

    @Override
    public final String toString() {
        return "class CustomerAccount {\n    cardType: " + toIndentedString(null) + "\n    cardholderName: " + toIndentedString(null)
                + "\n    maskedPan: " + toIndentedString(null) + "\n    expiryDate: " + toIndentedString(null) + "\n    entryMethod: " + toIndentedString(null)
                + "\n}";
    }

}
