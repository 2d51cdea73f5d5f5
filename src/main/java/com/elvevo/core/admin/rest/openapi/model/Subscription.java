/*
 * Models a subscription with two Gson-mapped enums, one holding MANUAL and AUTOMATIC and one
 * holding the frequencies from WEEKLY to YEARLY. Each enum is serialised as its own constant name
 * through a nested TypeAdapter. The outer class holds no fields, so all instances are equal, share
 * one hash code and print the same fifteen labelled null lines, and onDate ignores its date.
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

public class Subscription  implements ModelInterface{
  /**
   * Bound by annotation, so Gson applies this adapter to TypeEnum without a separate registration.
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    
    MANUAL("MANUAL"),
    
    AUTOMATIC("AUTOMATIC");

    /**
     * The wire string equals the constant name. Renaming a constant without changing its string
     * leaves the JSON the same.
     */
    public final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final TypeEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON number arrives here as its text and then fails the lookup. A token that is
        // neither a string nor a number makes Gson throw IllegalStateException.
        String value = jsonReader.nextString();
        for (TypeEnum enumeration : TypeEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  /**
   * The period that the contract will be measured in.
   */
  @JsonAdapter(FrequencyEnum.Adapter.class)
  public enum FrequencyEnum {
    
    WEEKLY("WEEKLY"),
    
    FORTNIGHTLY("FORTNIGHTLY"),
    
    MONTHLY("MONTHLY"),
    
    QUARTERLY("QUARTERLY"),
    
    YEARLY("YEARLY");

    /**
     * Holds the same text as the constant name, for example FORTNIGHTLY stores "FORTNIGHTLY".
     * toString returns it and the adapter writes it.
     */
    public final String value;

    FrequencyEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<FrequencyEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final FrequencyEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final FrequencyEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // Linear scan over five constants. "Monthly" fails because the comparison is
        // case-sensitive.
        for (FrequencyEnum enumeration : FrequencyEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        // Rejects any unknown frequency, so a bad value stops deserialisation rather than becoming
        // null.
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
    Subscription subscription = (Subscription) o;
    // No fields exist, so every Subscription equals every other instance of the same class.
    return true;
  }

  @Override
  public final int hashCode() {
    // Fifteen null arguments hash to a fixed int, so all instances share one hash code, as equals
    // requires.
    return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Subscription {\n");
    
    sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(null)).append("\n");
    sb.append("    name: ").append(toIndentedString(null)).append("\n");
    sb.append("    description: ").append(toIndentedString(null)).append("\n");
    sb.append("    credentials: ").append(toIndentedString(null)).append("\n");
    sb.append("    setupOrder: ").append(toIndentedString(null)).append("\n");
    sb.append("    recurringOrder: ").append(toIndentedString(null)).append("\n");
    sb.append("    currentState: ").append(toIndentedString(null)).append("\n");
    sb.append("    startDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    endDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    length: ").append(toIndentedString(null)).append("\n");
    sb.append("    type: ").append(toIndentedString(null)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(null)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(null)).append("\n");
    sb.append("    links: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Renders a property value; this model keeps no property values, so the result is always "null".
   */
  public final String toIndentedString(java.lang.Object o) {
    return "null";
  }

  @Override
  public final void onDate(Date date) {
    
  }

}
