/*
 * Name and value pair whose two strings drive equality, hashing and printing; both are public and
 * nullable, and can also be set through the setters.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * A named custom field value.
 */
public class CustomField implements ModelInterface {
    public String name;
    public String value;

    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    @Override

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CustomField customField = (CustomField) o;
        // Null-safe: two fields that are both null count as equal.
        return Objects.equals(name, customField.name) && Objects.equals(value, customField.value);
    }

    @Override

    public final int hashCode() {
        // Uses the same two fields as equals, so equal pairs share a hash.
        return Objects.hash(name, value);
    }

    @Override
    public final String toString() {
        // Each string is null-checked, then each of its line breaks is followed by four spaces, so
        // "x\ny" prints as "x\n    y".
        return "class CustomField {\n    name: " + (name == null ? "null" : name.replace("\n", "\n    "))
                + "\n    value: " + (value != null ? value.replace("\n", "\n    ") : "null") + "\n}";
    }

    public void setName(String name) { this.name = name; }
    public void setValue(String value) { this.value = value; }
}
