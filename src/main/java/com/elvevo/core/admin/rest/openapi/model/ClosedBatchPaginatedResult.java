/*
 * Paginated closed-batch result that keeps no data: dates are ignored, instances of this exact
 * class all compare equal with one shared hash, and toString shows data, next and links as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * Paginated result of closed batches.
 */
public class ClosedBatchPaginatedResult implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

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
        final ClosedBatchPaginatedResult closedBatchPaginatedResult = (ClosedBatchPaginatedResult) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Three nulls give 31^3 = 29791 for any instance, matching the class-only equality.
        return Objects.hash(null, null, null);
    }

    @Override
    public final String toString() {
        // Each field passes null to toIndentedString, which returns the text null regardless.
        return "class ClosedBatchPaginatedResult {\n    data: " + toIndentedString(null) + "\n    next: " + toIndentedString(null) + "\n    links: "
                + toIndentedString(null) + "\n}";
    }

}
