/*
 * Declares ActionEnum, whose single constant ROUTE_TO_TERMINAL Gson writes to and reads from JSON
 * through the nested Adapter named by the JsonAdapter annotation. The outer class keeps no state.
 * All its instances are equal, hash to 961 and print action and terminal as null.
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

import unnamed.EncodingUtil;

 @ApiModel(description = "It describes the action that should be executed.")
public class ProcessingRuleInstruction implements ModelInterface {

    /**
     * Gson uses this annotation to serialize the enum through Adapter instead of by constant name.
     */
    @JsonAdapter(ActionEnum.Adapter.class)
    public enum ActionEnum {
        ROUTE_TO_TERMINAL("ROUTE_TO_TERMINAL");

        /**
         * Holds the wire text of the constant. The adapter writes it and matches incoming strings
         * against it, so it must stay unique among the constants.
         */
        public final String value;

        ActionEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        // Reads and writes the enum as its string value.
        public static class Adapter extends TypeAdapter<ActionEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final ActionEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final ActionEnum read(final JsonReader jsonReader) throws IOException {
                String value =  jsonReader.nextString();
                // The comparison against each constant's value is exact and case-sensitive.
                // "route_to_terminal" matches nothing and reaches the throw below.
                for (ActionEnum b : ActionEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", value, "'"));
            }
        }
    }

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProcessingRuleInstruction processingRuleInstruction = (ProcessingRuleInstruction) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Objects.hash of two nulls is 31*(31*1+0)+0 = 961 for every instance.
    return Objects.hash(null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class ProcessingRuleInstruction {\n");
    
        sb.append("    action: ").append("null").append("\n");
            sb.append("    terminal: ").append("null").append("\n");
        sb.append("}");
    return sb.toString();
  }
    
}
