/*
 * Extends MagStripeDataFormat with an encrypted data string, an EncryptionCapableDevice, a
 * first-digit field and fallback details. On construction it records its class name in the
 * inherited dataFormat field. equals, hashCode and toString fold the superclass's own result in
 * after the local fields. FallbackReasonEnum reads and writes its value string through a Gson
 * adapter that delegates to fromValue, so the parsing rule lives in one place.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class EncryptedMagStripeDataFormat extends MagStripeDataFormat {

  public EncryptionCapableDevice device;
  public String encryptedData;
  public String firstDigitOfPan;
  /**
   * A boxed Boolean, so it has three states: null, false and true are all distinct to equals.
   */
  public Boolean fallback;
  public FallbackReasonEnum fallbackReason;

  public EncryptedMagStripeDataFormat() {
    // Uses the runtime class, so a subclass would record its own simple name instead.
    dataFormat = getClass().getSimpleName();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: "x\ny" becomes "x\n    y". Only text that follows a line break gains the four-space
    // indent.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Matching the exact class keeps equals symmetric between this type and any subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EncryptedMagStripeDataFormat format = (EncryptedMagStripeDataFormat) o;
    // super.equals runs only after all five local fields match. Objects.equals treats two nulls as
    // equal.
    return Objects.equals(device, format.device) &&
        Objects.equals(encryptedData, format.encryptedData) &&
        Objects.equals(firstDigitOfPan, format.firstDigitOfPan) &&
        Objects.equals(fallback, format.fallback) &&
        Objects.equals(fallbackReason, format.fallbackReason) &&
        super.equals(o);
  }

  @Override
  public final int hashCode() {
    // Includes super.hashCode() to stay consistent with equals, which also defers to the
    // superclass.
    return Objects.hash(device, encryptedData, firstDigitOfPan, fallback, fallbackReason, super.hashCode());
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EncryptedMagStripeDataFormat {\n");
    // Nests the superclass dump as an indented block before the local fields.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    device: ").append(toIndentedString(device)).append("\n");
    sb.append("    encryptedData: ").append(toIndentedString(encryptedData)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
    sb.append("    fallback: ").append(toIndentedString(fallback)).append("\n");
    sb.append("    fallbackReason: ").append(toIndentedString(fallbackReason)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  @JsonAdapter(FallbackReasonEnum.Adapter.class)
  public static enum FallbackReasonEnum {
    TECHNICAL("TECHNICAL"),
    EMPTY_CANDIDATE_LIST("EMPTY_CANDIDATE_LIST"),
    REPEAT_FALLBACK("REPEAT_FALLBACK");

    public final String value;

    FallbackReasonEnum(String value) { this.value = value; }

    public static class Adapter extends TypeAdapter<FallbackReasonEnum> {
      @Override
      public final FallbackReasonEnum read(JsonReader jsonReader) throws IOException {
        // Every read goes through fromValue, so unknown strings raise the same
        // IllegalArgumentException as a direct call would.
        return FallbackReasonEnum.fromValue(jsonReader.nextString());
      }

      @Override
      public final void write(JsonWriter jsonWriter, FallbackReasonEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }
    }

    public static FallbackReasonEnum fromValue(String s) {
      // Scans the three constants and compares value exactly. A null argument matches none of them
      // and reaches the throw, because equals is called on the constant's value, not on s.
      for (FallbackReasonEnum b : FallbackReasonEnum.values()) {
        if (b.value.equals(s)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + s + "'");
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }
  }

  public void setEncryptedData(String encryptedData) { this.encryptedData = encryptedData; }
  public void setFirstDigitOfPan(String firstDigitOfPan) { this.firstDigitOfPan = firstDigitOfPan; }
  public void setFallback(Boolean fallback) { this.fallback = fallback; }
  public void setFallbackReason(FallbackReasonEnum fallbackReason) { this.fallbackReason = fallbackReason; }
  public void setDevice(EncryptionCapableDevice device) { this.device = device; }
}
