/*
 * Holds EBT details: a benefit category and a withdrawal flag, each nullable. The enum's fromValue
 * does the string-to-constant lookup, and its Gson adapter delegates to it when reading, so JSON
 * input and direct callers share one matching rule. Equality and hashing depend on benefitCategory
 * and withdrawal, and toString adds a voucher line that prints as null.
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

@ApiModel(description = "EBT details, only required for electronic-benefit-transfer transactions.")
public class EbtDetails implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * Type of benefit.
     */
    @JsonAdapter(BenefitCategoryEnum.Adapter.class)
    public enum BenefitCategoryEnum {
        CASH("CASH"),

        FOOD_STAMP("FOOD_STAMP");

        public final String value;

        BenefitCategoryEnum(String value) {
            this.value = value;
        }

        /**
         * Linear scan over the two constants with a case-sensitive match on value. "FOOD_STAMP"
         * returns FOOD_STAMP, while "food_stamp" or null throws IllegalArgumentException.
         */
        public static BenefitCategoryEnum fromValue(String value) {
            for (BenefitCategoryEnum b : BenefitCategoryEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<BenefitCategoryEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final BenefitCategoryEnum enumeration) throws IOException {
                // Writes the value string, so CASH becomes the JSON string "CASH".
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final BenefitCategoryEnum read(final JsonReader jsonReader) throws IOException {
                // Reads the next token as a string and hands it to fromValue, so an unknown code
                // fails with the same IllegalArgumentException.
                return BenefitCategoryEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    public BenefitCategoryEnum benefitCategory;

    /**
     * Boxed Boolean: null, true and false are three distinct states for equals and toString.
     */
    public Boolean withdrawal;

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        EbtDetails ebtDetails = (EbtDetails)o;
        return Objects.equals(this.benefitCategory, ebtDetails.benefitCategory) &&
                    Objects.equals(this.withdrawal, ebtDetails.withdrawal);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(benefitCategory, withdrawal, null);
    }

    /**
     * Indents every line break in a nested value by four spaces, and null prints as the word null.
     */
    public final String toIndentedString(java.lang.Object o) {
        if(o == null) return "null";
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final String toString() {
        return "class EbtDetails {\n" +
                "    benefitCategory: " +  toIndentedString(benefitCategory) + "\n" +
                "    withdrawal: " +  toIndentedString(withdrawal) + "\n" +
                "    voucher: " +  toIndentedString(null) + "\n" +
                "}";
    }

    public void setWithdrawal(Boolean withdrawal) { this.withdrawal = withdrawal; }
    public void setBenefitCategory(BenefitCategoryEnum benefitCategory) { this.benefitCategory = benefitCategory; }
}
