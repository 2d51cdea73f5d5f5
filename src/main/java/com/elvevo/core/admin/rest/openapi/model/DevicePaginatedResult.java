/*
 * Carries no fields. Every DevicePaginatedResult compares equal to any other instance of exactly
 * this class, hashCode returns one fixed value, and toString prints data, next and links each as
 * null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class DevicePaginatedResult implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DevicePaginatedResult devicePaginatedResult = (DevicePaginatedResult)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null, null);
    }

    /**
     * Returns the text null whatever it is given, and toString passes it only null.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class DevicePaginatedResult {\n" +
                "    data: " +  toIndentedString(null) + "\n" +
                "    next: " +  toIndentedString(null) + "\n" +
                "    links: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
