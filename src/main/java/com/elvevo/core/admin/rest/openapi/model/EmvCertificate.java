/*
 * Carries no fields. equals holds for any two instances of exactly this class, hashCode is one
 * fixed value, and toString prints rid, exponent and certificate each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class EmvCertificate implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        EmvCertificate emvCertificate = (EmvCertificate)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null, null);
    }

    /**
     * Ignores its argument and returns the text null.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class EmvCertificate {\n" +
                "    rid: " +  toIndentedString(null) + "\n" +
                "    exponent: " +  toIndentedString(null) + "\n" +
                "    certificate: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
