/*
 * Declares an error-source model with no instance fields, plus a LocationEnum of four constants
 * that a Gson adapter maps to and from their value strings. equals, hashCode and toString give one
 * result for all instances, and the dump lists location, resource, property, value and expected as
 * null.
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

public class ErrorSource implements ModelInterface {

  @JsonAdapter(LocationEnum.Adapter.class)
  public static enum LocationEnum {
    HEADER("HEADER"),
    BODY("BODY"),
    PATH("PATH"),
    QUERY("QUERY");

    public final String value;

    LocationEnum(String value) { this.value = value; }

    @Override
    public final String toString() { return String.valueOf(this.value); }

    public static class Adapter extends TypeAdapter<LocationEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final LocationEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final LocationEnum read(final JsonReader jsonReader) throws IOException {
        // Reads string or number tokens as text. The loop then requires an exact, case-sensitive
        // match such as BODY.
        String value = jsonReader.nextString();
        for (LocationEnum v: LocationEnum.values()) {
          if (v.value.equals(value)) return v;
        }
        // Lowercase or unknown text, for example body, ends here with IllegalArgumentException.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  @Override
  public final void onDate(Date date) {}

  public final String toIndentedString(Object o) {
    // Always returns the text null, whatever the argument.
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
    ErrorSource errorSource = (ErrorSource) o;
    // There are no fields, so any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Five nulls hash to 31^5 = 28629151 for every instance, in step with equals.
    return Objects.hash(null, null, null, null, null);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorSource {\n");
    
    sb.append("    location: ").append(toIndentedString(null)).append("\n");
    sb.append("    resource: ").append(toIndentedString(null)).append("\n");
    sb.append("    property: ").append(toIndentedString(null)).append("\n");
    sb.append("    value: ").append(toIndentedString(null)).append("\n");
    sb.append("    expected: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
