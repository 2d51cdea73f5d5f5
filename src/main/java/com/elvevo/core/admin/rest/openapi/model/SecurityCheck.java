/*
 * Models the results of authorization security checks for Gson, with two nested enums whose
 * adapters map each constant to and from a one-letter JSON string. The outer class holds no
 * fields, so equals, hashCode and toString give the same answer for every instance, and onDate
 * ignores its argument.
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

@ApiModel(description = "Results of the security checks performed during authorization.")

public class SecurityCheck  implements ModelInterface{
  /**
   * CVV Check.
   */
  @JsonAdapter(CvvResultEnum.Adapter.class)
  public enum CvvResultEnum {
    
    M("M"),
    
    N("N"),
    
    P("P"),
    
    U("U");

    /**
     * Wire form of the constant. The adapter writes it and matches input against it, so changing
     * this string changes both the JSON produced and the JSON accepted.
     */
    public final String value;

    CvvResultEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<CvvResultEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final CvvResultEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final CvvResultEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number and returns its text, which then matches no
        // constant. Any other token, such as a JSON null or an object, makes Gson throw
        // IllegalStateException before the loop runs.
        String value = jsonReader.nextString();
        for (CvvResultEnum enumeration : CvvResultEnum.values()) {
          // Matching is exact and case-sensitive, so "m" does not select M and falls through to
          // the exception.
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        // An unknown code fails the whole parse instead of mapping to null.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  /**
   * AVS Check.
   */
  @JsonAdapter(AvsResultEnum.Adapter.class)
  public enum AvsResultEnum {
    
    Y("Y"),
    
    A("A"),
    
    Z("Z"),
    
    N("N"),
    
    U("U"),
    
    R("R"),
    
    G("G"),
    
    S("S"),
    
    F("F"),
    
    W("W"),
    
    X("X");

    public final String value;

    AvsResultEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<AvsResultEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final AvsResultEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final AvsResultEnum read(final JsonReader jsonReader) throws IOException {
        // Same lookup as the CVV adapter, scanning all eleven constants in declaration order.
        String value = jsonReader.nextString();
        for (AvsResultEnum enumeration : AvsResultEnum.values()) {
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
    // Comparing getClass instead of using instanceof keeps subclass instances unequal to this
    // class, so equality stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SecurityCheck securityCheck = (SecurityCheck) o;
    // With no fields to compare, any two instances of this exact class are equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Hashing two nulls gives the constant 31*(31*1+0)+0 = 961, which matches equals treating all
    // instances alike.
    return Objects.hash(null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SecurityCheck {\n");
    
    // Both labels get the literal text null appended directly, with no indenting helper.
    sb.append("    cvvResult: ").append("null").append("\n");
    sb.append("    avsResult: ").append("null").append("\n");
    sb.append("}");
    return sb.toString();
  }

  @Override
  public final void onDate(Date date) {
    
  }

}
