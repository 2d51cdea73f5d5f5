/*
 * Closed-batch list element that stores no values: equality rests solely on the runtime class, the
 * hash is a constant, and toString renders uniqueReference, terminal, dateTime, summary and links
 * through toIndentedString.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * List of elements.
 */
@ApiModel(description = "List of elements.")
public class ClosedBatch implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * Returns the text null for any input, so the argument never reaches toString and each
     * rendered field reads null.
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
        final ClosedBatch closedBatch = (ClosedBatch) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Five nulls give 31^5 = 28629151 for every instance.
        return Objects.hash(null, null, null, null, null);
    }

    @Override
    public final String toString() {
        return "class ClosedBatch {\n    uniqueReference: " + toIndentedString(null) + "\n    terminal: " + toIndentedString(null)
                + "\n    dateTime: " + toIndentedString(null) + "\n    summary: " + toIndentedString(null) + "\n    links: " + toIndentedString(null) + "\n}";
    }

}
