/*
 * Carries no fields and gives a fixed result from each method. equals holds for any two instances
 * of exactly this class, and hashCode is the hash of fifteen nulls, so it is the same for every
 * instance. toString lists fifteen labels, from type through defaultEmvTags, each shown as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class DeviceType implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * The getClass comparison keeps a subclass instance from comparing equal, even though no field
     * is compared afterwards.
     */
    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DeviceType deviceType = (DeviceType)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Ignores its argument and returns the text null, which is what every field line in toString
     * shows.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class DeviceType {\n" +
                "    type: " +  toIndentedString(null) + "\n" +
                "    manufacturer: " +  toIndentedString(null) + "\n" +
                "    supportsMagStripe: " +  toIndentedString(null) + "\n" +
                "    supportsIcc: " +  toIndentedString(null) + "\n" +
                "    supportsKeyed: " +  toIndentedString(null) + "\n" +
                "    supportsContactless: " +  toIndentedString(null) + "\n" +
                "    supportsPinEntry: " +  toIndentedString(null) + "\n" +
                "    supportsOutputPrinting: " +  toIndentedString(null) + "\n" +
                "    supportsOutputDisplaying: " +  toIndentedString(null) + "\n" +
                "    supportsAttended: " +  toIndentedString(null) + "\n" +
                "    supportsUnattended: " +  toIndentedString(null) + "\n" +
                "    applications: " +  toIndentedString(null) + "\n" +
                "    certificates: " +  toIndentedString(null) + "\n" +
                "    revokedCertificates: " +  toIndentedString(null) + "\n" +
                "    defaultEmvTags: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
