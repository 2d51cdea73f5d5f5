/*
 * Carries no fields. equals holds for any two instances of exactly this class, hashCode is the
 * same for every instance, and toString prints type, manufacturer and links each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "List of elements.")
public class DeviceTypeCompact implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DeviceTypeCompact deviceTypeCompact = (DeviceTypeCompact)o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash of three nulls, so a fixed value shared by every instance.
        return Objects.hash(null, null, null);
    }

    /**
     * Returns the text null for any argument.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class DeviceTypeCompact {\n" +
                "    type: " +  toIndentedString(null) + "\n" +
                "    manufacturer: " +  toIndentedString(null) + "\n" +
                "    links: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
