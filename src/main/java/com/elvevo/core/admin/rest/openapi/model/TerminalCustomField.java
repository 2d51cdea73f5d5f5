/*
 * Defines TypeEnum, the data types STRING, NUMERIC and BOOLEAN, with a Gson adapter that writes
 * each constant's text and reads it back by exact match. The class itself keeps no fields: equals
 * accepts any other instance of exactly this class, and hashCode is a fixed value over eight null
 * slots. toString prints eight labelled lines such as type, name and mandatory, each reading null
 * because toIndentedString always returns "null". onDate ignores its timestamp.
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

@ApiModel(description = "List of additional data fields that can be used when performing transactions or storing secure credentials.<br />For more information about custom fields, see [Special Fields and Parameters](https://developers.gateway.example/selfcare:api_specification:special_fields_and_parameters#the_custom_fields).")
public class TerminalCustomField implements ModelInterface {

  /**
   * Gson serializes every TypeEnum through Adapter, so NUMERIC is written as the string "NUMERIC".
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    STRING("STRING"),

    NUMERIC("NUMERIC"),

    BOOLEAN("BOOLEAN");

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
        // The token is read as a string and compared case-sensitively with each constant's value,
        // so "BOOLEAN" yields BOOLEAN.
        String value = jsonReader.nextString();
        for (TypeEnum b : TypeEnum.values()) {
          if (b.value.equals(value)) {
            return b;
          }
        }
        // Text that matches none of the three constants, for example "DATE", ends the read with
        // this exception.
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalCustomField terminalCustomField = (TerminalCustomField) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Eight nulls give 31^8 wrapped by int overflow, a value identical for every instance.
    return Objects.hash(null, null, null, null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalCustomField {\n");
    sb.append("    type: ").append(toIndentedString(null)).append("\n");
    sb.append("    name: ").append(toIndentedString(null)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(null)).append("\n");
    sb.append("    displayOrder: ").append(toIndentedString(null)).append("\n");
    sb.append("    paymentPage: ").append(toIndentedString(null)).append("\n");
    sb.append("    subscription: ").append(toIndentedString(null)).append("\n");
    sb.append("    secureCredentialsOnly: ").append(toIndentedString(null)).append("\n");
    sb.append("    mandatory: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
