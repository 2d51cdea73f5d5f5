/*
 * Extends Payload and adds DowngradeToEnum, which Gson serializes as MAG_STRIPE or KEYED through
 * its nested Adapter. After an exact-class check, equals and hashCode defer entirely to Payload.
 * toString nests Payload's text, indented, ahead of downgradeTo, device, rawData and
 * cardholderSignature, each passed as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

import unnamed.ComposeHelpers;
import unnamed.EncodingUtil;

public class RawDeviceOutputPayload extends Payload {
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {
        MAG_STRIPE("MAG_STRIPE"),
        KEYED("KEYED");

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
                // Returns the first constant whose value matches exactly. An unknown string such
                // as "CHIP" throws IllegalArgumentException.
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
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof keeps Payload and its other subclasses from comparing
    // equal to this type, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RawDeviceOutputPayload rawDeviceOutputPayload = (RawDeviceOutputPayload) o;
    return 
        super.equals(o);
  }

    @Override
    public final int hashCode() {
    // Four nulls fold to 31^4 = 923521. The result is 31*923521 + super.hashCode() = 28629151 +
    // super.hashCode(), wrapping on int overflow.
    return Objects.hash(null, null, null, null, super.hashCode());
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder("class RawDeviceOutputPayload {\n    ");
    sb.append(toIndentedString(super.toString()));
        sb.append("\n    downgradeTo: ").append(toIndentedString(null));
            sb.append("\n    device: ").append(toIndentedString(null));
            sb.append("\n    rawData: ").append(toIndentedString(null));
            sb.append("\n    cardholderSignature: ");
    return ComposeHelpers.appendTwoStrings(sb, toIndentedString(null), "\n}");
  }

     /**
      * Maps null to the text null and otherwise prefixes every line after the first with four
      * spaces, so "a\nb" becomes "a\n    b".
      */
     private static String toIndentedString(String o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
    
}
