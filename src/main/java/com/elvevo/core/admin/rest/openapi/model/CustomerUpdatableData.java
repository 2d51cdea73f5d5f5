/*
 * Holds the customer contact fields phone and email, which are set through chained builder-style
 * methods and together decide equality, hashing and printing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * Customer contact and address details.
 */
@ApiModel(description = "Customer contact and address details.")
public class CustomerUpdatableData implements ModelInterface {
    public String phone;
    public String email;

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
        final CustomerUpdatableData customerUpdatableData = (CustomerUpdatableData) o;
        // Null-safe on both fields; instances with neither field set are equal.
        return Objects.equals(phone, customerUpdatableData.phone) && Objects.equals(email, customerUpdatableData.email);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(phone, email);
    }

    @Override
    public final String toString() {
        // Each field is null-checked before its line breaks gain four spaces of indent.
        return "class CustomerUpdatableData {\n    phone: " + (phone == null ? "null" : phone.replace("\n", "\n    "))
                + "\n    email: " + (email != null ? email.replace("\n", "\n    ") : "null") + "\n}";
    }

    /**
     * Each setter returns this, so calls can be chained: new
     * CustomerUpdatableData().email(e).phone(p) sets both fields in one expression.
     */
    public CustomerUpdatableData email(String email) { this.email = email; return this; }
    public CustomerUpdatableData phone(String phone) { this.phone = phone; return this; }
}
