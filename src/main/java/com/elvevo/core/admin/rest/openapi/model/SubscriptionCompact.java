/*
 * Models a compact subscription entry with three Gson-mapped enums, for the instalment type, the
 * status and the payment frequency. Each enum converts between its constant and an identical JSON
 * string through its own nested adapter. Reading throws IllegalArgumentException on any string
 * outside the listed constants. The outer class has no fields, so equals treats every instance of
 * the class as equal, hashCode is a constant, toString prints twelve labels followed by null, and
 * onDate ignores its argument.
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

@ApiModel(description = "List of elements.")

public class SubscriptionCompact  implements ModelInterface{
  /**
   * The instalments type. Will be one of `MANUAL`, `AUTOMATIC`.
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    
    MANUAL("MANUAL"),
    
    AUTOMATIC("AUTOMATIC");

    public final String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    /**
     * Only exact matches map back, so "MANUAL" gives MANUAL while "Manual" throws.
     */
    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final TypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString consumes the token, so the reader has already moved past it even when the
        // lookup below throws.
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
   * The instalments status. Will be one of `ACTIVE`, `COMPLETED`, `SUSPENDED`, `CANCELLED`.
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    
    ACTIVE("ACTIVE"),
    
    COMPLETED("COMPLETED"),
    
    SUSPENDED("SUSPENDED"),
    
    CANCELLED("CANCELLED");

    /**
     * Each status string matches its constant name, for example SUSPENDED is written and read as
     * "SUSPENDED".
     */
    public final String value;

    StatusEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    /**
     * write emits the value field, and read maps that text back to a StatusEnum or throws on
     * anything else.
     */
    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final StatusEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // Scans ACTIVE, COMPLETED, SUSPENDED and CANCELLED in declaration order, so "CANCELED"
        // spelled with one L matches none of them.
        for (StatusEnum enumeration : StatusEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        // An unknown status aborts the parse instead of mapping to null, so a new status on the
        // wire needs a new constant here.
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
     * Same text as the constant name, and toString returns it, so string concatenation shows the
     * wire form.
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
        // Looks across the five frequencies. "BIWEEKLY" is not among them and throws.
        for (FrequencyEnum enumeration : FrequencyEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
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
    SubscriptionCompact subscriptionCompact = (SubscriptionCompact) o;
    // With no fields to compare, any two SubscriptionCompact instances are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Twelve nulls always produce the same hash, which keeps hashCode consistent with equals.
    return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionCompact {\n");
    
    // Each of the twelve labels is followed by null, because toIndentedString here returns that
    // text for any input.
    sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(null)).append("\n");
    sb.append("    paymentPlan: ").append(toIndentedString(null)).append("\n");
    sb.append("    customerName: ").append(toIndentedString(null)).append("\n");
    sb.append("    setupAmount: ").append(toIndentedString(null)).append("\n");
    sb.append("    recurringAmount: ").append(toIndentedString(null)).append("\n");
    sb.append("    startDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    endDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    type: ").append(toIndentedString(null)).append("\n");
    sb.append("    status: ").append(toIndentedString(null)).append("\n");
    sb.append("    frequency: ").append(toIndentedString(null)).append("\n");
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
