/*
 * Declares a model with no instance fields that prints EncryptedMagStripeDataFormat's five
 * property labels and carries its own FallbackReasonEnum. Lacking state, it gives the same equals,
 * hashCode and toString result for every instance, and each dump line reads null.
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

public class EncryptedMagStripeDataFormatAllOf implements ModelInterface {

  /**
   * Distinct from EncryptedMagStripeDataFormat.FallbackReasonEnum despite having the same
   * constants; convert between the two by value string.
   */
  @JsonAdapter(FallbackReasonEnum.Adapter.class)
  public static enum FallbackReasonEnum {
    TECHNICAL("TECHNICAL"),
    EMPTY_CANDIDATE_LIST("EMPTY_CANDIDATE_LIST"),
    REPEAT_FALLBACK("REPEAT_FALLBACK");

    public final String value;

    FallbackReasonEnum(String value) { this.value = value; }

    @Override
    public final String toString() { return String.valueOf(this.value); }

    public static class Adapter extends TypeAdapter<FallbackReasonEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final FallbackReasonEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final FallbackReasonEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        for (FallbackReasonEnum v: FallbackReasonEnum.values()) {
          // Matching is exact and case-sensitive. This adapter loops over the constants itself
          // instead of going through a fromValue method.
          if (v.value.equals(value)) return v;
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @Override
  public final void onDate(Date date) {}

  public final String toIndentedString(Object o) {
    // Returns the text null for any argument; toString passes null in any case.
    return "null";
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EncryptedMagStripeDataFormatAllOf formatAllOf = (EncryptedMagStripeDataFormatAllOf) o;
    // There are no fields to compare, so any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Five nulls hash to the constant 31^5 = 28629151 for every instance, which matches equals.
    return Objects.hash(null, null, null, null, null);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EncryptedMagStripeDataFormatAllOf {\n");
    sb.append("    device: ").append(toIndentedString(null)).append("\n");
    sb.append("    encryptedData: ").append(toIndentedString(null)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(null)).append("\n");
    sb.append("    fallback: ").append(toIndentedString(null)).append("\n");
    sb.append("    fallbackReason: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
