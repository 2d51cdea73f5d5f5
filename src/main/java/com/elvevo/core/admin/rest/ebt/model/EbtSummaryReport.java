/*
 * Models the EBT summary report that the reporting call returns, with CriterionTypeEnum mapping
 * the JSON strings MERCHANT, DEVICE and OPERATOR through its nested Gson Adapter. The class holds
 * no fields, so onDate does nothing, equals and hashCode treat all instances alike, and toString
 * prints each report field name followed by null.
 */
package com.elvevo.core.admin.rest.ebt.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class EbtSummaryReport implements ModelInterface {

    @JsonAdapter(CriterionTypeEnum.Adapter.class)
    public enum CriterionTypeEnum {
        MERCHANT("MERCHANT"),
        DEVICE("DEVICE"),
        OPERATOR("OPERATOR");

        public final String value;

        CriterionTypeEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<CriterionTypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final CriterionTypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public CriterionTypeEnum read(final JsonReader jsonReader) throws IOException {
                // Only an exact, case-sensitive match of a constant's value succeeds. For example,
                // "DEVICE" yields DEVICE, and "Device" throws IllegalArgumentException naming the
                // value.
                String value = jsonReader.nextString();
                for (CriterionTypeEnum b : CriterionTypeEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    @Override
    public void onDate(Date currentTime) {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EbtSummaryReport ebtSummaryReport = (EbtSummaryReport) o;
        // Returns true for any non-null EbtSummaryReport because there is nothing to compare.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing a fixed list of nulls gives every instance one hash code, matching equals.
        return Objects.hash(null, null, null, null, null);
    }

    @Override
    public String toString() {
        return "class EbtSummaryReport {\n" +
                "    criterionType: " + toIndentedString(null) + "\n" +
                "    criterionValue: " + toIndentedString(null) + "\n" +
                "    settlementDate: " + toIndentedString(null) + "\n" +
                "    balanceInquiryCount: " + toIndentedString(null) + "\n" +
                "    cardAccountSummaryList: " + toIndentedString(null) + "\n" +
                "}";
    }

    /**
     * Ignores its argument and always returns "null".
     */
    public String toIndentedString(Object o) {
        return "null";
    }
}
