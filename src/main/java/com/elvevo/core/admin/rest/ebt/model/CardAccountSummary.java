/*
 * Models a per-card-account section of an EBT summary as a ModelInterface type. It declares
 * CardAccountEnum, which Gson maps to and from the JSON strings CASH and FOOD_STAMP through its
 * nested Adapter. The class itself holds no fields: onDate ignores its argument, equals and
 * hashCode treat any two instances alike, and toString lists each summary field name with the text
 * null.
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

public class CardAccountSummary implements ModelInterface {

    /**
     * Makes Gson serialize and parse this enum through Adapter, so the JSON carries each
     * constant's value string.
     */
    @JsonAdapter(CardAccountEnum.Adapter.class)
    public enum CardAccountEnum {
        CASH("CASH"),

        FOOD_STAMP("FOOD_STAMP");

        public final String value;

        CardAccountEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<CardAccountEnum> {

            @Override
            public void write(final JsonWriter jsonWriter, final CardAccountEnum enumeration) throws IOException {
                // Expects a non-null enumeration because it reads the value field; FOOD_STAMP is
                // written as the JSON string "FOOD_STAMP".
                jsonWriter.value(enumeration.value);
            }

            @Override
            public CardAccountEnum read(final JsonReader jsonReader) throws IOException {
                // Matches by exact, case-sensitive equality against each constant's value. For
                // example, "CASH" returns CASH, while "cash" or any other unlisted string ends in
                // IllegalArgumentException naming that value.
                String value = jsonReader.nextString();
                for (CardAccountEnum b : CardAccountEnum.values()) {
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
        CardAccountSummary cardAccountSummary = (CardAccountSummary) o;
        // Any other CardAccountSummary compares equal, since no field is compared.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a fixed list of nulls, so every instance has the same hash code, consistent with
        // equals treating all instances as equal.
        return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public String toString() {
        return "class CardAccountSummary {\n" +
                "    altPurchaseCount: " + toIndentedString(null) + "\n" +
                "    altPurchaseTotal: " + toIndentedString(null) + "\n" +
                "    altRefundCount: " + toIndentedString(null) + "\n" +
                "    altRefundTotal: " + toIndentedString(null) + "\n" +
                "    cardAccount: " + toIndentedString(null) + "\n" +
                "    currency: " + toIndentedString(null) + "\n" +
                "    purchaseCount: " + toIndentedString(null) + "\n" +
                "    purchaseReversalCount: " + toIndentedString(null) + "\n" +
                "    purchaseReversalTotal: " + toIndentedString(null) + "\n" +
                "    purchaseTotal: " + toIndentedString(null) + "\n" +
                "    refundCount: " + toIndentedString(null) + "\n" +
                "    refundReversalCount: " + toIndentedString(null) + "\n" +
                "    refundReversalTotal: " + toIndentedString(null) + "\n" +
                "    refundTotal: " + toIndentedString(null) + "\n" +
                "    subTotalCount: " + toIndentedString(null) + "\n" +
                "    withdrawalCount: " + toIndentedString(null) + "\n" +
                "    withdrawalTotal: " + toIndentedString(null) + "\n" +
                "    subTotal: " + toIndentedString(null) + "\n" +
                "}";
    }

    /**
     * Returns "null" whatever it is passed, so toString gives the same text for every instance.
     */
    public String toIndentedString(Object o) {
        return "null";
    }
}
