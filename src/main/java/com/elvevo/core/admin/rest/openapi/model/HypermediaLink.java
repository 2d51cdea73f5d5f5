/*
 * Model with no fields. Instances of exactly this class are all equal and share one constant hash.
 * toString lists rel, method and href, and each of them prints as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * List of hypermedia links containing the operations available for the resource.
 */
@ApiModel(description = "List of hypermedia links containing the operations available for the resource.")

public class HypermediaLink implements ModelInterface {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HypermediaLink hypermediaLink = (HypermediaLink) o;
        // Once the exact class matches, no field comparison follows, so the result is true.
        return true;
    }

    @Override
    public final int hashCode() {
        // Three null slots fold as 1, then 31, 961 and 29791, giving the constant 29791.
        return Objects.hash(null, null, null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class HypermediaLink {\n");
        sb.append("    rel: ").append(toIndentedString(null)).append("\n");
        sb.append("    method: ").append(toIndentedString(null)).append("\n");
        sb.append("    href: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The argument is ignored and "null" is always returned. Unlike the null-checking helpers in
     * the sibling models, this one is public.
     */
    public final String toIndentedString(Object o) {
        return "null";
    }

    @Override
    public final void onDate(Date d) {}
}
