/*
 * AVS settings model that holds no values, with two nested enums and their Gson adapters.
 * ApprovalCodesEnum holds eleven single-letter approval codes, and PreferredAddressModeEnum is
 * EXACT or POSTAL. The outer class is equal to any other instance, has one shared hash, and prints
 * its five properties as "null". Each adapter writes the constant's value string and reads by
 * scanning values() for an exact match. Any other string throws IllegalArgumentException.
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
 * AVS Check.
 */
public class AddressVerificationSystem implements ModelInterface {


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
    AddressVerificationSystem addressVerificationSystem = (AddressVerificationSystem) o;
    // All five clauses compare null with null, so the class check alone decides equality.
    return Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    // A hash of five nulls, identical for every instance.
    return Objects.hash(null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AddressVerificationSystem {\n");
    sb.append("    enable: ").append(toIndentedString(null)).append("\n");
    sb.append("    compulsory: ").append(toIndentedString(null)).append("\n");
    sb.append("    autoDeclineOnFailure: ").append(toIndentedString(null)).append("\n");
    sb.append("    preferredAddressMode: ").append(toIndentedString(null)).append("\n");
    sb.append("    approvalCodes: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  } 
  
    /**
     * The annotation binds the adapter to the enum, so Gson uses it wherever this type is read or
     * written, with no registration elsewhere.
     */
    @JsonAdapter(ApprovalCodesEnum.Adapter.class)
    public enum ApprovalCodesEnum {
        Y("Y"), A("A"), Z("Z"), N("N"), U("U"), R("R"), G("G"), S("S"), F("F"), W("W"), X("X");
        public final String value;
        ApprovalCodesEnum(String m) {
            this.value = m;
        }
        @Override
        public final String toString() {
            // Returns the raw code, matching what the adapter writes.
            return String.valueOf(this.value);
        }
        public static class Adapter extends TypeAdapter<ApprovalCodesEnum>{
            @Override
            public final void write(JsonWriter jsonWriter, ApprovalCodesEnum e) throws IOException {
                // A null constant has no value to read, so callers pass a non-null constant.
                jsonWriter.value(e.value);
            }
            @Override
            public final ApprovalCodesEnum read(JsonReader jsonReader) throws IOException {
                // A JSON null makes nextString throw, so a missing code never reaches the loop
                // below.
                String s = jsonReader.nextString();
                // The match is exact and case-sensitive, so "y" in lower case finds nothing and
                // falls through to the exception.
                for(ApprovalCodesEnum e : ApprovalCodesEnum.values()) {   
                    if(e.value.equals(s)) {
                        return e;
                    }     
                }
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", s, "'"));
            }
        }
    }  
    
    /**
    * Preferred address mode.
    */
    @JsonAdapter(PreferredAddressModeEnum.Adapter.class)
    public enum PreferredAddressModeEnum {
        /**
         * Example: reading "POSTAL" returns POSTAL, while "Postal" throws because the match
         * ignores no case.
         */
        EXACT("EXACT"), POSTAL("POSTAL");
        public final String value;
        PreferredAddressModeEnum(String m) {
            this.value = m;
        }
        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }
        public static class Adapter extends TypeAdapter<PreferredAddressModeEnum>{
            @Override
            public final void write(JsonWriter jsonWriter, PreferredAddressModeEnum e) throws IOException {
                // Writes the value as a JSON string, so EXACT is written as "EXACT".
                jsonWriter.value(e.value);
            }
            @Override
            public final PreferredAddressModeEnum read(JsonReader jsonReader) throws IOException {
                String s = jsonReader.nextString();
                for(PreferredAddressModeEnum e : PreferredAddressModeEnum.values()) {   
                    if(e.value.equals(s)) {
                        return e;
                    }     
                }
                // The message quotes the rejected text so the bad value is visible in the failure.
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", s, "'"));
            }
        }
    }




}
