/*
 * Declares DowngradeToEnum with the same MAG_STRIPE and KEYED values as the enum nested in
 * RawDeviceOutputPayload. Each has its own Gson adapter, and the two types are distinct, not
 * interchangeable. The class keeps no state, so all instances are equal, share one hash and print
 * four null fields.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

public class RawDeviceOutputPayloadAllOf   implements ModelInterface {
    /**
     * Gson picks up this annotation and routes reading and writing of the enum through the nested
     * Adapter.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        MAG_STRIPE("MAG_STRIPE"),
        KEYED("KEYED");

        /**
         * This text is used on the wire in both directions. Renaming a constant leaves the JSON
         * unchanged as long as this string stays the same.
         */
        public final String value;

        DowngradeToEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        // Reads and writes the enum as its string value.
        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
                String value =  jsonReader.nextString();
                // Searches all constants case-sensitively, so "keyed" in lower case is rejected
                // with IllegalArgumentException.
                for (DowngradeToEnum b : DowngradeToEnum.values()) {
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
    RawDeviceOutputPayloadAllOf rawDeviceOutputPayloadAllOf = (RawDeviceOutputPayloadAllOf) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Four nulls give 31^4 = 923521 for every instance.
    return Objects.hash(null, null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class RawDeviceOutputPayloadAllOf {\n");
    
        sb.append("    downgradeTo: ").append(toIndentedString(null)).append("\n");
            sb.append("    device: ").append(toIndentedString(null)).append("\n");
            sb.append("    rawData: ").append(toIndentedString(null)).append("\n");
            sb.append("    cardholderSignature: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Returns the text null whatever it is passed.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
