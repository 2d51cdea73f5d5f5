/*
 * Defines LimitScopeEnum, the scopes DAILY, MONTHLY and SINGLE_TRANSACTION, with a Gson adapter
 * that writes each constant's text and reads it back by exact match. The class itself has no
 * fields, so equals accepts any other instance of exactly this class and hashCode is the constant
 * 31^5 = 28629151. toString prints limitScope, limitThreshold, withoutCvvOnly, withoutAvsOnly and
 * currentValue as null. onDate ignores its timestamp.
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

@ApiModel(description = "List of terminal-level volume limits.")
public class TerminalLevelLimit implements ModelInterface {

  /**
   * Gson uses Adapter for this enum, so MONTHLY travels as the string "MONTHLY".
   */
  @JsonAdapter(LimitScopeEnum.Adapter.class)
  public enum LimitScopeEnum {
    DAILY("DAILY"),

    MONTHLY("MONTHLY"),

    SINGLE_TRANSACTION("SINGLE_TRANSACTION");

    public final String value;

    LimitScopeEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<LimitScopeEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final LimitScopeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final LimitScopeEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string: "SINGLE_TRANSACTION" maps to SINGLE_TRANSACTION, while
        // "WEEKLY" or "daily" reach the throw below.
        String value = jsonReader.nextString();
        for (LimitScopeEnum b : LimitScopeEnum.values()) {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalLevelLimit terminalLevelLimit = (TerminalLevelLimit) o;
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalLevelLimit {\n");
    sb.append("    limitScope: ").append(toIndentedString(null)).append("\n");
    sb.append("    limitThreshold: ").append(toIndentedString(null)).append("\n");
    sb.append("    withoutCvvOnly: ").append(toIndentedString(null)).append("\n");
    sb.append("    withoutAvsOnly: ").append(toIndentedString(null)).append("\n");
    sb.append("    currentValue: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Always returns "null", which is why each toString line above shows null.
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
