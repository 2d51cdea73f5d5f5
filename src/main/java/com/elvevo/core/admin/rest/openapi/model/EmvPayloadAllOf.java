/*
 * Declares a model class with no instance fields that prints EmvPayload's six property labels and
 * carries its own DowngradeToEnum. Because there is no state, equals, hashCode and toString give
 * the same result for any two instances, and every line of the dump reads null.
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

public class EmvPayloadAllOf implements ModelInterface {

  /**
   * This is a separate type from EmvPayload.DowngradeToEnum with the same constants, so a value of
   * one cannot be assigned to the other without converting through its value string.
   */
  @JsonAdapter(DowngradeToEnum.Adapter.class)
  public static enum DowngradeToEnum {
    MAG_STRIPE("MAG_STRIPE"),
    KEYED("KEYED");

    public final String value;

    DowngradeToEnum(String value) { this.value = value; }

    @Override
    public final String toString() { return String.valueOf(this.value); }

    public static class Adapter extends TypeAdapter<DowngradeToEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        for (DowngradeToEnum v: DowngradeToEnum.values()) {
          // Exact, case-sensitive match on value. The loop returns the first hit and falls through
          // to the exception when nothing matches.
          if (v.value.equals(value)) return v;
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @Override
  public final void onDate(Date date) {}

  public final String toIndentedString(Object o) {
    // Ignores its argument and always returns the text null, which is what every line of toString
    // shows.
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
    EmvPayloadAllOf emvPayloadAllOf = (EmvPayloadAllOf) o;
    // With no fields to compare, any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Hashing six nulls folds to the constant 31^6 = 887503681: start at 1, then multiply by 31
    // and add 0 six times. This matches the equals above, which treats all instances alike.
    return Objects.hash(null, null, null, null, null, null);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EmvPayloadAllOf {\n");
    sb.append("    downgradeTo: ").append(toIndentedString(null)).append("\n");
    sb.append("    device: ").append(toIndentedString(null)).append("\n");
    sb.append("    tlv: ").append(toIndentedString(null)).append("\n");
    sb.append("    tags: ").append(toIndentedString(null)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(null)).append("\n");
    sb.append("    cardholderSignature: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
