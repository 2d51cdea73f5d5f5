/*
 * Declares an enhanced-data indicator model with no instance fields, plus a Level2Enum whose three
 * constants travel as their value strings through a Gson adapter. With nothing stored, equals,
 * hashCode and toString return the same result for every instance, and the dump always shows
 * level2 as null.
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

@ApiModel(description = 
            "Enhanced data eligibility indicators."
         
)
public class EnhancedDataIndicators implements ModelInterface {

  @JsonAdapter(Level2Enum.Adapter.class)
  public enum Level2Enum {
    NOT_ELIGIBLE("NOT_ELIGIBLE"),
    NOT_PROVIDED("NOT_PROVIDED"),
    PROVIDED("PROVIDED");

    public final String value;

    Level2Enum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<Level2Enum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final Level2Enum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final Level2Enum read(final JsonReader jsonReader) throws IOException {
        // nextString gives the token's text, including the text of a number. The scan below then
        // needs an exact, case-sensitive match.
        String value =  jsonReader.nextString();
        for (Level2Enum b : Level2Enum.values()) {
          if (b.value.equals(value)) {
            return b;
          }
        }
        // Unknown text raises IllegalArgumentException instead of returning null.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @Override
  public final void onDate(Date date) {}

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EnhancedDataIndicators enhancedDataIndicators = (EnhancedDataIndicators) o;
    // There are no fields to compare, so any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // The explicit one-element array hashes to 31 (31 * 1 + 0), a constant for every instance.
    return Objects.hash(new Object[]{null});
  }

  @Override
  public final String toString()  {
    // Returns fixed text; no field is read.
    return "class EnhancedDataIndicators {\n    level2: null\n}";
  }

}
