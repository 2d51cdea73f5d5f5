/*
 * Defines the LimitScopeEnum with a Gson adapter that maps each scope to its string value. The
 * class itself holds no instance fields: all instances of exactly this class are equal, share one
 * fixed hash, and print four limit labels as null.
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
 * List of merchant-level volume limits.
 */
@ApiModel(description = "List of merchant-level volume limits.")

public class MerchantLevelLimit implements ModelInterface {

    /**
     * Gson uses the nested Adapter, so JSON carries the value strings.
     */
    @JsonAdapter(LimitScopeEnum.Adapter.class)
    public enum LimitScopeEnum {

        /**
         * The scopes are a daily total, a monthly total and a per-transaction cap. Each value
         * string equals its constant name.
         */
        DAILY("DAILY"),
        MONTHLY("MONTHLY"),
        SINGLE_TRANSACTION("SINGLE_TRANSACTION");

        public final String value;

        LimitScopeEnum(String value) {
            this.value = value;
        }

        // JSON (de)serialization by the enum's value
        public static class Adapter extends TypeAdapter<LimitScopeEnum> {
            @Override
            public final void write(JsonWriter jsonWriter, LimitScopeEnum enumeration) throws IOException {
                // The enumeration must be non-null, because its value field is read directly.
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final LimitScopeEnum read(JsonReader jsonReader) throws IOException {
                // Takes the next string token, then searches the constants for an exact,
                // case-sensitive match.
                String jsonValue = jsonReader.nextString();
                LimitScopeEnum[] limitScopeEnums = values();

                for (LimitScopeEnum v : limitScopeEnums) {
                    if (v.value.equals(jsonValue)) {
                        return v;
                    }
                }
                // Unknown strings such as "WEEKLY" or "daily" stop reading with this exception.
                throw new IllegalArgumentException("Unexpected value '" + jsonValue + "'");
            }
        }

        @Override
        public final String toString() {
            // The output matches the JSON form, for example "SINGLE_TRANSACTION".
            return String.valueOf(value);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MerchantLevelLimit paymentLimit = (MerchantLevelLimit) o;
        // No fields are compared after the class check.
        return true;
    }

    @Override
    public final int hashCode() {
        // Four null slots give 31 to the fourth power, so the hash is always 923521.
        return Objects.hash(null, null, null, null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MerchantLevelLimit {\n");
        // limitScope, limitThreshold, withoutCvvOnly and withoutAvsOnly all print as "null".
        sb.append("    limitScope: ").append(toIndentedString(null)).append("\n");
        sb.append("    limitThreshold: ").append(toIndentedString(null)).append("\n");
        sb.append("    withoutCvvOnly: ").append(toIndentedString(null)).append("\n");
        sb.append("    withoutAvsOnly: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Ignores the argument and returns the literal "null".
     */
    public final String toIndentedString(Object o) {
        return "null";
    }

    @Override
    public final void onDate(Date d) {}
}
