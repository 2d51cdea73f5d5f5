/*
 * Extends ProcessingRulePredicate with two enums, IsEnum and ValueEnum. Each has a Gson adapter
 * that maps constants to exact upper-case text and rejects anything else. Equality and hashing
 * defer to the superclass for any state: equals needs the same class and a true super.equals, and
 * hashCode folds super.hashCode into a fixed seed. toString nests the superclass text,
 * re-indented, above is and value lines shown as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class TenderTypePredicate extends ProcessingRulePredicate {

  @JsonAdapter(IsEnum.Adapter.class)
  public enum IsEnum {
    EQUALS;

    public final String value;

    /**
     * Each constant takes the fixed text "EQUALS", so the JSON form matches the constant name.
     */
    IsEnum() {
      this.value = "EQUALS";
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<IsEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final IsEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final IsEnum read(final JsonReader jsonReader) throws IOException {
        // Matching is exact and case-sensitive: "EQUALS" returns EQUALS, while "equals" reaches
        // the throw below.
        String value = jsonReader.nextString();
        for (IsEnum b : IsEnum.values()) {
          if (b.value.equals(value)) {
            return b;
          }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @JsonAdapter(ValueEnum.Adapter.class)
  public enum ValueEnum {
    CREDIT_DEBIT("CREDIT_DEBIT"),

    EBT("EBT");

    public final String value;

    ValueEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<ValueEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final ValueEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final ValueEnum read(final JsonReader jsonReader) throws IOException {
        // Accepts only "CREDIT_DEBIT" or "EBT"; any other text, lower-case forms included, ends in
        // IllegalArgumentException.
        String value = jsonReader.nextString();
        for (ValueEnum b : ValueEnum.values()) {
          if (b.value.equals(value)) {
            return b;
          }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // This runs after the class test, so super.equals only ever sees an object of this exact
    // class.
    if (!super.equals(o)) {
      return false;
    }
    TenderTypePredicate tenderTypePredicate = (TenderTypePredicate) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Two null slots come first, then the parent hash: 31 * 961 + super.hashCode() = 29791 +
    // super.hashCode().
    return Objects.hash(null, null, super.hashCode());
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TenderTypePredicate {\n");
    // super.toString may span several lines; the helper adds four spaces after each newline so
    // that text sits inside this block.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    is: ").append(toIndentedString(null)).append("\n");
    sb.append("    value: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given string with each line indented by 4 spaces (except the first line).
   */
  private static java.lang.String toIndentedString(java.lang.String s) {
    if (s == null) {
      return "null";
    }
    return s.toString().replace("\n", "\n    ");
  }

}
