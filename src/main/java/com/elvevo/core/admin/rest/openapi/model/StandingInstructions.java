/*
 * Models standing or recurring order settings with two Gson-mapped enums, one for the position in
 * a sequence and one for the processing model. Each enum is written and read as its own upper-case
 * constant name. The outer class keeps no property values, so equality, hashing and the printed
 * form are fixed. toString still lists three labels, each followed by null.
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

@ApiModel(description = "If you don't use our Subscriptions mechanism, include this section to configure your standing/recurring orders.")

public class StandingInstructions  implements ModelInterface{
  /**
   * Is this the first in a sequence of standing orders or a subsequent one?
   */
  @JsonAdapter(SequenceEnum.Adapter.class)
  public enum SequenceEnum {
    
    FIRST("FIRST"),
    
    SUBSEQUENT("SUBSEQUENT");

    /**
     * Holds the same text as the constant name, so both SequenceEnum.FIRST.toString() and its JSON
     * form are "FIRST".
     */
    public final String value;

    SequenceEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<SequenceEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final SequenceEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final SequenceEnum read(final JsonReader jsonReader) throws IOException {
        // Because equals is case-sensitive, a lower-case "first" matches nothing here and ends in
        // IllegalArgumentException.
        String value = jsonReader.nextString();
        for (SequenceEnum enumeration : SequenceEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  /**
   * Bound by annotation, so a ProcessingModelEnum in any Gson-serialised type is written as its
   * string field, for example RECURRING as "RECURRING".
   */
  @JsonAdapter(ProcessingModelEnum.Adapter.class)
  public enum ProcessingModelEnum {
    
    UNSCHEDULED("UNSCHEDULED"),
    
    RECURRING("RECURRING"),
    
    INSTALLMENT("INSTALLMENT");

    public final String value;

    ProcessingModelEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<ProcessingModelEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final ProcessingModelEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final ProcessingModelEnum read(final JsonReader jsonReader) throws IOException {
        // Same exact-match scan as SequenceEnum, run over UNSCHEDULED, RECURRING and INSTALLMENT.
        String value = jsonReader.nextString();
        for (ProcessingModelEnum enumeration : ProcessingModelEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        // The message quotes the rejected input, for example Unexpected value 'MONTHLY'.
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
    StandingInstructions standingInstructions = (StandingInstructions) o;
    // Any two instances of this exact class are equal, since there are no fields to compare.
    return true;
  }

  @Override
  public final int hashCode() {
    // Three nulls give the constant 31*31*31 = 29791 for every instance, consistent with equals.
    return Objects.hash(null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StandingInstructions {\n");
    
    sb.append("    sequence: ").append(toIndentedString(null)).append("\n");
    sb.append("    processingModel: ").append(toIndentedString(null)).append("\n");
    sb.append("    referenceDataOfFirstTxn: ").append(toIndentedString(null)).append("\n");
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
