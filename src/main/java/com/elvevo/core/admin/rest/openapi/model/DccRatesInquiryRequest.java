/*
 * DCC rates inquiry request holding terminal, operator, channel and baseAmount. The constructor
 * sets channel from the runtime class, so channel differs between this class and any subclass.
 * equals, hashCode and toString work from channel, terminal and operator. Unlike the other models,
 * these three methods are not final, so a subclass may override them.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class DccRatesInquiryRequest implements ModelInterface {
    public String terminal;
    public String operator;
    /**
     * Field initializers run before the constructor body, so for a plain instance channel ends up
     * as "DccRatesInquiryRequest" rather than "POS".
     */
    public String channel = "POS";
    public BigDecimal baseAmount;

    public DccRatesInquiryRequest() {
        // The channel is replaced by the runtime class name.
        channel = getClass().getSimpleName();
    }

    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    public final String toIndentedString(final Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DccRatesInquiryRequest dccRatesInquiryRequest = (DccRatesInquiryRequest) o;
        // Nulls on both sides match; because channel follows the class name and getClass is
        // already checked, channel matches unless it has been reassigned.
        return Objects.equals(channel, dccRatesInquiryRequest.channel) && Objects.equals(terminal, dccRatesInquiryRequest.terminal) && Objects.equals(operator, dccRatesInquiryRequest.operator);
    }

    @Override
    public int hashCode() {
        // The null slots sit in the baseAmount and customerAccount positions of the printed order,
        // which keeps the hash to fields that equals compares.
        return Objects.hash(channel, terminal, operator, null, null);
    }

    @Override
    public String toString() {
        return "class DccRatesInquiryRequest {\n    channel: " + toIndentedString(channel) + "\n    terminal: " + toIndentedString(terminal) + "\n    operator: "
                + toIndentedString(operator) + "\n    baseAmount: " + toIndentedString(null) + "\n    customerAccount: " + toIndentedString(null) + "\n}";
    }

}
