/*
 * A standalone ModelInterface version of the is/value pair. It defines the same IsEnum (EQUALS
 * only) and ValueEnum (CREDIT_DEBIT, EBT), each with a Gson adapter that writes the constant's
 * text and reads it back by exact match. The class has no fields, so equals accepts any other
 * instance of exactly this class, hashCode is the constant 961, and toString prints is and value
 * as literal null. onDate ignores its timestamp.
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

public class TenderTypePredicateAllOf implements ModelInterface {

  /**
   * The annotation makes Gson route every IsEnum through Adapter, so its JSON is the text
   * "EQUALS".
   */
  @JsonAdapter(IsEnum.Adapter.class)
  public enum IsEnum {
    EQUALS;

    public final String value;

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
        // Reading "EQUALS" returns EQUALS; any other string, such as "NOT_EQUALS", throws
        // IllegalArgumentException naming it.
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
        // The lookup over CREDIT_DEBIT and EBT is case-sensitive, so "ebt" does not match and ends
        // in the throw.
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
    public final void onDate(Date timestamp){}


  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison keeps subclass instances from ever comparing equal to this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TenderTypePredicateAllOf tenderTypePredicateAllOf = (TenderTypePredicateAllOf) o;
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TenderTypePredicateAllOf {\n");
    sb.append("    is: null").append("\n");
    sb.append("    value: null").append("\n");
    sb.append("}");
    return sb.toString();
  }

}
