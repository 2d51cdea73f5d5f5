/*
 * Card volume limit model whose only behavior is the limitScope enumeration with its Gson adapter,
 * plus identity methods that hold no field data. Scopes travel in JSON as their value strings,
 * DAILY, MONTHLY or SINGLE_TRANSACTION, and read turns them back into constants by exact match.
 * Any two instances of the same class are equal and share one hash. toString lists limitScope,
 * limitThreshold, withoutCvvOnly, withoutAvsOnly and currentValue as null.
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
 * List of limits to be applied to transactions using the brand specified in the property `card`.
 */
@ApiModel(description = "List of limits to be applied to transactions using the brand specified in the property `card`.")
public class CardVolumeLimit implements ModelInterface {

    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    /**
     * Ignores its argument and returns the text null, so every field line in toString reads null
     * whatever is passed.
     */
    public final String toIndentedString(final Object o) {
        // No field values are held, so each prints as null.
        return "null";
    }

    /**
     * Values of limitScope.
     */
    @JsonAdapter(CardVolumeLimit.LimitScopeEnum.Adapter.class)
    public enum LimitScopeEnum {
        DAILY("DAILY"),
        MONTHLY("MONTHLY"),
        SINGLE_TRANSACTION("SINGLE_TRANSACTION");

        public final String value;

        LimitScopeEnum(final String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        public static class Adapter extends TypeAdapter<CardVolumeLimit.LimitScopeEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final CardVolumeLimit.LimitScopeEnum enumeration) throws IOException {
                // Writes the value string, so the JSON uses the same spelling that read accepts.
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final CardVolumeLimit.LimitScopeEnum read(final JsonReader jsonReader) throws IOException {
                final String value = jsonReader.nextString();
                // Exact, case-sensitive match on value: "MONTHLY" returns MONTHLY, while "Monthly"
                // falls through to the exception.
                for (final CardVolumeLimit.LimitScopeEnum limitScopeEnum : CardVolumeLimit.LimitScopeEnum.values()) {
                    if (limitScopeEnum.value.equals(value)) {
                        return limitScopeEnum;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a subclass instance from being
        // equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CardVolumeLimit cardVolumeLimit = (CardVolumeLimit) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Five nulls hash to 31^5 = 28629151 for any instance.
        return Objects.hash(null, null, null, null, null);
    }

    @Override
    public final String toString() {
        return "class CardVolumeLimit {\n    limitScope: " + toIndentedString(null) + "\n    limitThreshold: " + toIndentedString(null)
                + "\n    withoutCvvOnly: " + toIndentedString(null) + "\n    withoutAvsOnly: " + toIndentedString(null) + "\n    currentValue: "
                + toIndentedString(null) + "\n}";
    }

}
