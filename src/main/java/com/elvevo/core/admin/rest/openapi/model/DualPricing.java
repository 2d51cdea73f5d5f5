/*
 * Records whether dual pricing was offered, the ChoiceRate that applied and an alternative tender
 * code. Each of the three may be null. equals, hashCode and toString are built from all three,
 * with choiceRate compared through its own equals. choiceRate is set through a fluent method that
 * returns this, while the other two use plain setters.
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

@ApiModel(description = "Use this field to indicate whether dual pricing was offered at checkout and to report the customer's decision.")
public class DualPricing implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * Boxed Boolean, so it has three states: true, false and unset (null).
     */
    public Boolean offered;

    /**
     * Compared with ChoiceRate's own equals and folded into hashCode, so its equality rules carry
     * into this class's.
     */
    public ChoiceRate choiceRate;

    /**
     * Alternative tender type
     */
    @JsonAdapter(AlternativeTenderEnum.Adapter.class)
    public enum AlternativeTenderEnum {
        CASH("CASH"),

        BANK_TRANSFER("BANK_TRANSFER");

        public final String value;

        AlternativeTenderEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<AlternativeTenderEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final AlternativeTenderEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final AlternativeTenderEnum read(final JsonReader jsonReader) throws IOException {
                // Matches CASH or BANK_TRANSFER exactly, case included. Anything else throws
                // IllegalArgumentException with the received text.
                String value = jsonReader.nextString();
                for (AlternativeTenderEnum b : AlternativeTenderEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    public AlternativeTenderEnum alternativeTender;

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DualPricing dualPricing = (DualPricing)o;
        return Objects.equals(this.offered, dualPricing.offered) &&
                    Objects.equals(this.choiceRate, dualPricing.choiceRate) &&
                    Objects.equals(this.alternativeTender, dualPricing.alternativeTender);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(offered, choiceRate, alternativeTender);
    }

    /**
     * Indents each line break in a nested value by four spaces, so a multi-line ChoiceRate string
     * nests under its label. Null prints as the word null.
     */
    public final String toIndentedString(java.lang.Object o) {
        if(o == null) return "null";
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final String toString() {
        return "class DualPricing {\n" +
                "    offered: " +  toIndentedString(offered) + "\n" +
                "    choiceRate: " +  toIndentedString(choiceRate) + "\n" +
                "    alternativeTender: " +  toIndentedString(alternativeTender) + "\n" +
                "}";
    }

    /**
     * Returns this so calls can be chained. For example, new DualPricing().choiceRate(rate) yields
     * the same instance with choiceRate set.
     */
    public DualPricing choiceRate(ChoiceRate choiceRate) { this.choiceRate = choiceRate; return this; }
    public void setOffered(Boolean offered) { this.offered = offered; }
    public void setAlternativeTender(AlternativeTenderEnum alternativeTender) { this.alternativeTender = alternativeTender; }
}
