package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * Check this element to see if the customer's card is eligible for DCC. If so, we'll return the element `dccOffer` which contains the information required to process a transaction with dynamic currency conversion (DCC).
 */
@ApiModel(description = "Check this element to see if the customer's card is eligible for DCC. If so, we'll return the element `dccOffer` which contains the information required to process a transaction with dynamic currency conversion (DCC).")
public class DccInquiryResult implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * No fields are held, so any two instances of this exact class are equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DccInquiryResult dccInquiryResult = (DccInquiryResult) o;
        return true;
    }

    /**
     * Always 961, the same for every instance.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(null, null);
    }

    /**
     * dccOffered and causeOfRejection always print as null.
     */
    @Override
    public final String toString() {
        return "class DccInquiryResult {\n    dccOffered: null\n    causeOfRejection: null\n}";
    }

}
