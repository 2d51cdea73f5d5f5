/*
 * Holds the POS device data for the admin REST model: a free-text type, a serial number and a
 * category code. Gson reads and writes the category as its exact value string through the nested
 * adapter. Equality and hashing depend on type and serialNumber. toString lays each field out on
 * its own indented line through toIndentedString.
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

@ApiModel(description = "Information about the POS device used to capture the card details.")
public class Device implements ModelInterface {

    /**
     * Empty body, so a start date passed in has no effect on a Device.
     */
    @Override
    public final void onDate(Date startDate) {
    }

    public String type;

    /**
     * The annotation makes Gson use the nested Adapter wherever this enum appears, so JSON carries
     * each constant's value string.
     */
    @JsonAdapter(CategoryEnum.Adapter.class)
    public enum CategoryEnum {
        ATTENDED("ATTENDED"),

        UNATTENDED("UNATTENDED");

        public final String value;

        CategoryEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<CategoryEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final CategoryEnum enumeration) throws IOException {
                // Writes the value string, so UNATTENDED becomes the JSON string "UNATTENDED".
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final CategoryEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and matches it case-sensitively against each
                // constant's value. For example, "attended" in lower case matches nothing and ends
                // in the IllegalArgumentException below.
                String value = jsonReader.nextString();
                for (CategoryEnum b : CategoryEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    public String serialNumber;

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        Device device = (Device)o;
        return Objects.equals(this.type, device.type) &&
                    CategoryEnum.ATTENDED.equals(CategoryEnum.ATTENDED) &&
                    Objects.equals(this.serialNumber, device.serialNumber);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(type, CategoryEnum.ATTENDED, serialNumber, null, null);
    }

    /**
     * Indents every line break in a nested value's text by four spaces so it sits under its field
     * label, and null becomes the text null. For example, "a\nb" becomes "a\n    b".
     */
    public final String toIndentedString(java.lang.Object o) {
        if(o == null) return "null";
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final String toString() {
        return "class Device {\n" +
                "    type: " +  toIndentedString(type) + "\n" +
                "    category: " +  toIndentedString(CategoryEnum.ATTENDED) + "\n" +
                "    serialNumber: " +  toIndentedString(serialNumber) + "\n" +
                "    firmwareVersion: " +  toIndentedString(null) + "\n" +
                "    config: " +  toIndentedString(null) + "\n" +
                "}";
    }

    public void setType(String type) { this.type = type; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
