/*
 * Model with no fields. Any two instances of exactly this class are equal and share one fixed
 * hash. toString prints name, mcc, phone, email, website, address and merchantVolumeLimits, each
 * as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * Basic information about the merchant.
 */
@ApiModel(description = "Basic information about the merchant.")
public class MerchantDetails implements ModelInterface {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MerchantDetails merchantDetails = (MerchantDetails) o;
        // With no fields to compare, passing the class check makes the objects equal.
        return true;
    }

    @Override
    public final int hashCode() {
        // 31 to the seventh power overflows int, so this hash is always 1742810335.
        return Objects.hash(null, null, null, null, null, null, null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MerchantDetails {\n");
        // Each of the seven labels is paired with the result of toIndentedString(null), which is
        // "null".
        sb.append("    name: ").append(toIndentedString(null)).append("\n");
        sb.append("    mcc: ").append(toIndentedString(null)).append("\n");
        sb.append("    phone: ").append(toIndentedString(null)).append("\n");
        sb.append("    email: ").append(toIndentedString(null)).append("\n");
        sb.append("    website: ").append(toIndentedString(null)).append("\n");
        sb.append("    address: ").append(toIndentedString(null)).append("\n");
        sb.append("    merchantVolumeLimits: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The argument is ignored and "null" is returned in every case.
     */
    public final String toIndentedString(Object o) {
        return "null";
    }

    @Override
    public final void onDate(Date d) {}
}
