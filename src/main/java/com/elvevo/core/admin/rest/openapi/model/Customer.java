/*
 * Customer contact model holding name, phone, email, dateOfBirth and billingAddress, each
 * reachable through public fields or getter and setter pairs. The notificationLanguage enumeration
 * and its Gson adapter map constants to lowercase JSON codes, though no field stores one. equals
 * compares the five stored fields, and hashCode hashes them with null slots for the fields that
 * are not stored. toString prints all eight labels, with referenceNumber, notificationLanguage and
 * shippingAddress always null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * Customer contact and address details.
 */
@ApiModel(description = "Customer contact and address details.")
public class Customer implements ModelInterface {

    @Override
    public final void onDate(final Date date) {
        //Nothing to do.
    }

    public final String toIndentedString(final Object o) {
        if (o == null) {
            return "null";
        }
        // If a value's text spans several lines, each line break gains four spaces so the text
        // stays under its label.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Values of notificationLanguage.
     */
    @JsonAdapter(Customer.NotificationLanguageEnum.Adapter.class)
    public enum NotificationLanguageEnum {
        EN("en"),
        FR("fr");

        /**
         * Lowercase code used in JSON, unlike the uppercase constant names: EN is written as "en".
         */
        public final String value;

        NotificationLanguageEnum(final String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        public static class Adapter extends TypeAdapter<Customer.NotificationLanguageEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final Customer.NotificationLanguageEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final Customer.NotificationLanguageEnum read(final JsonReader jsonReader) throws IOException {
                final String value = jsonReader.nextString();
                // Case-sensitive match on value, so "fr" returns FR but "FR" is rejected with the
                // exception below.
                for (final Customer.NotificationLanguageEnum notificationLanguageEnum : Customer.NotificationLanguageEnum.values()) {
                    if (notificationLanguageEnum.value.equals(value)) {
                        return notificationLanguageEnum;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    public String name;
    public String phone;
    public String email;
    /**
     * Compared with Date.equals, so two dates must hold the same millisecond instant to be equal.
     */
    public Date dateOfBirth;
    /**
     * Compared through Address.equals and printed through its toString, so those methods decide
     * how this field behaves here.
     */
    public Address billingAddress;

    @Override

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Customer customer = (Customer) o;
        // Every stored field must match; a null on both sides counts as a match.
        return Objects.equals(name, customer.name) && Objects.equals(phone, customer.phone) && Objects.equals(email, customer.email) && Objects.equals(dateOfBirth, customer.dateOfBirth) && Objects.equals(billingAddress, customer.billingAddress);
    }

    @Override

    public final int hashCode() {
        // Eight slots in the label order of toString, with null in the referenceNumber,
        // notificationLanguage and shippingAddress positions, so the hash depends only on fields
        // that equals also compares.
        return Objects.hash(name, phone, email, dateOfBirth, null, null, billingAddress, null);
    }

    @Override
    public final String toString() {
        return "class Customer {\n    name: " + toIndentedString(name) + "\n    phone: " + toIndentedString(phone) + "\n    email: " + toIndentedString(email)
                + "\n    dateOfBirth: " + toIndentedString(dateOfBirth) + "\n    referenceNumber: " + toIndentedString(null) + "\n    notificationLanguage: "
                + toIndentedString(null) + "\n    billingAddress: " + toIndentedString(billingAddress) + "\n    shippingAddress: " + toIndentedString(null) + "\n}";
    }

    /**
     * Stores the given Date reference as it is, so later changes to that Date object show through
     * this customer.
     */
    public void setDateOfBirth(Date dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public void setName(String name) { this.name = name; }
    public void setEmail(String email) { this.email = email; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setBillingAddress(Address billingAddress) { this.billingAddress = billingAddress; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public Address getBillingAddress() { return billingAddress; }
    public String getName() { return name; }
    public Date getDateOfBirth() { return dateOfBirth; }
}
