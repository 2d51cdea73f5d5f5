/*
 * Subscription-creation request model that carries no values: onDate does nothing, equals accepts
 * any instance of exactly this class, hashCode is a constant, and toString names eleven fields,
 * from merchantReference through additionalDataFields, each printed as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class CreateSubscriptionRequest implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * Returns the text null for any input, so the rendered field list never depends on state.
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
        final CreateSubscriptionRequest createSubscriptionRequest = (CreateSubscriptionRequest) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Eleven null arguments, one per printed field, so the hash is the same fixed value for
        // every instance, which keeps it consistent with equals.
        return Objects.hash(null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final String toString() {
        return "class CreateSubscriptionRequest {\n    merchantReference: " + toIndentedString(null) + "\n    name: " + toIndentedString(null)
                + "\n    description: " + toIndentedString(null) + "\n    customerAccount: " + toIndentedString(null) + "\n    setupOrder: " + toIndentedString(null)
                + "\n    recurringOrder: " + toIndentedString(null) + "\n    startDate: " + toIndentedString(null) + "\n    endDate: " + toIndentedString(null)
                + "\n    length: " + toIndentedString(null) + "\n    pauseCollectionFor: " + toIndentedString(null) + "\n    additionalDataFields: "
                + toIndentedString(null) + "\n}";
    }

}
