/*
 * Result model for account verification plus ResultCodeEnum, the single-letter result codes, with
 * a Gson adapter that maps them to and from JSON strings. The result class stores no values, so
 * all instances compare equal and share one hash. Its toString shows six properties as "null". The
 * adapter writes each constant's value and reads by exact, case-sensitive match, failing on any
 * string outside the list.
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

import unnamed.EncodingUtil;

/**
 * The result of the account verification
 */
public class AccountVerificationResult implements ModelInterface {


  @Override
  public final void onDate(Date paramDate) {}

  /**
   * This model keeps no values, so every property renders as "null".
   */
  public final String toIndentedString(Object o) {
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
    AccountVerificationResult accountVerificationResult = (AccountVerificationResult) o;
    // All six clauses compare null with null, so equality depends only on the class check.
    return Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountVerificationResult {\n");
    sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
    sb.append("    verified: ").append(toIndentedString(null)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(null)).append("\n");
    sb.append("    resultCode: ").append(toIndentedString(null)).append("\n");
    sb.append("    resultMessage: ").append(toIndentedString(null)).append("\n");
    sb.append("    processorResultCode: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  } 
  
    /**
    * Result code of the verification.
    */
    @JsonAdapter(ResultCodeEnum.Adapter.class)
    public enum ResultCodeEnum {
        /**
         * JSON uses value, not the constant name, so changing a value alters what is written and
         * accepted even if the constant keeps its name.
         */
        A("A"), D("D"), E("E"), P("P"), R("R"), C("C");
        public final String value;
        ResultCodeEnum(String m) {
            this.value = m;
        }
        @Override
        public final String toString() {
            // Returns value, so string concatenation shows the same code that goes into JSON.
            return String.valueOf(this.value);
        }
        public static class Adapter extends TypeAdapter<ResultCodeEnum>{
            @Override
            public final void write(JsonWriter jsonWriter, ResultCodeEnum e) throws IOException {
                jsonWriter.value(e.value);
            }
            @Override
            public final ResultCodeEnum read(JsonReader jsonReader) throws IOException {
                // A JSON null makes nextString throw before the loop, so a null code never reaches
                // the match.
                String s = jsonReader.nextString();
                // This is a linear scan over six constants; the comparison is case-sensitive, so
                // "a" in lower case matches nothing.
                for(ResultCodeEnum e : ResultCodeEnum.values()) {   
                    if(e.value.equals(s)) {
                        return e;
                    }     
                }
                // An unknown string stops parsing with IllegalArgumentException rather than
                // yielding null, and the message quotes the received text.
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", s, "'"));
            }
        }
    }




}
