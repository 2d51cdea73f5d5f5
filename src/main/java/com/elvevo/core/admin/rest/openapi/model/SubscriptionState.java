/*
 * Models a subscription state snapshot for the admin REST layer and defines StatusEnum, whose
 * nested Gson adapter turns each constant into its exact upper-case text and back. The class
 * itself holds no fields: equals accepts any other instance of exactly this class, hashCode is a
 * constant, and toString prints a fixed block listing five field names, each shown as null. The
 * empty onDate satisfies ModelInterface without keeping the timestamp.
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

@ApiModel(description = "A snapshot of the subscription's current state.")

public class SubscriptionState implements ModelInterface {

  /**
   * Gson uses Adapter for every StatusEnum value it reads or writes, so the JSON form is the value
   * text rather than the constant name; here the two coincide.
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    ACTIVE("ACTIVE"),

    COMPLETED("COMPLETED"),

    SUSPENDED("SUSPENDED"),

    CANCELLED("CANCELLED");

    public final String value;

    StatusEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final StatusEnum read(final JsonReader jsonReader) throws IOException {
        // Takes the next token as a string, and the loop then looks for an exact, case-sensitive
        // match, so "CANCELLED" yields CANCELLED while "cancelled" falls through to the throw.
        String value = jsonReader.nextString();
        for (StatusEnum b : StatusEnum.values()) {
          if (b.value.equals(value)) {
            return b;
          }
        }
        // Any text that matches no constant stops parsing with this exception, which carries the
        // offending text.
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
    SubscriptionState subscriptionState = (SubscriptionState) o;
    return true;
  }



  @Override
  public final int hashCode() {
    // Five nulls hash the same every time: each step multiplies by 31 and adds 0, giving 31^5 =
    // 28629151 for every instance.
    return Objects.hash(null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionState {\n");
    sb.append("    status: ").append(toIndentedString(null)).append("\n");
    sb.append("    nextDueDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    paidInvoices: ").append(toIndentedString(null)).append("\n");
    sb.append("    outstandingInvoices: ").append(toIndentedString(null)).append("\n");
    sb.append("    resumesCollectionAfter: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Returns "null" for every argument, so all five toString lines read null.
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
