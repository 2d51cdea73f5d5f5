/*
 * Wraps a single dataFormat string. Construction replaces the declared default with the runtime
 * class's simple name, so the string identifies the concrete subtype. Equality and hashing depend
 * only on that string and the exact class, and setDataFormat overwrites the value.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * The card details which can be sent in these three different formats: &#x60;PLAIN_TEXT&#x60; (Default, if not specified), &#x60;FULLY_ENCRYPTED&#x60;, &#x60;PARTIALLY_ENCRYPTED&#x60;
 */
@ApiModel(description = "The card details which can be sent in these three different formats: `PLAIN_TEXT` (Default, if not specified), `FULLY_ENCRYPTED`, `PARTIALLY_ENCRYPTED`")

public class KeyedDataFormat implements ModelInterface {

    /**
     * The field initializer runs before the constructor body, so this default is replaced at once.
     */
    public String dataFormat = "PLAIN_TEXT";

    public KeyedDataFormat() {
        // A plain instance ends up holding "KeyedDataFormat", while a subclass instance holds its
        // own simple name instead.
        dataFormat = this.getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        KeyedDataFormat keyedDataFormat = (KeyedDataFormat)o;
        // The getClass test means a subclass instance never equals a base instance, even when the
        // two strings match. These methods are not final, so subclasses may redefine them.
        return Objects.equals(dataFormat, keyedDataFormat.dataFormat);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataFormat);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyedDataFormat {\n");
        sb.append("    dataFormat: ").append(toIndentedString(dataFormat)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private String toIndentedString(Object o) {
        if (o == null)
            return "null";
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final void onDate(Date d) {}

    /**
     * Overwrites the name-derived value set by the constructor, which also changes equality and
     * the hash.
     */
    public void setDataFormat(String dataFormat) { this.dataFormat = dataFormat; }
}
