/*
 * Holds the fields of an EMV payload as a Payload subtype, and gives it value-based equality and a
 * readable multi-line dump. The constructor tags each instance with its runtime class's simple
 * name in the inherited payloadType field. equals, hashCode and toString each combine the fields
 * declared here with the superclass's own result, so inherited state takes part too. The nested
 * DowngradeToEnum carries its own Gson adapter, so its JSON form is the value string rather than
 * the constant name.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class EmvPayload extends Payload {

  public DowngradeToEnum downgradeTo;
  public EncryptionCapableDevice device;
  public String tlv;
  public String firstDigitOfPan;
  public String cardholderSignature;
  /**
   * Starts null rather than empty, so an unset list and an empty list make equals and hashCode
   * differ. The list is raw, so element types are not checked.
   */
  public List tags = null;

  public EmvPayload() {
    // getClass() resolves at run time, so a subclass would record its own simple name here instead
    // of EmvPayload.
    payloadType = getClass().getSimpleName();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Every line break gets four spaces after it, so a nested multi-line dump lines up under its
    // label; for example "a\nb" becomes "a\n    b". The first line stays unindented because the
    // caller has already written the prefix.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes instead of using instanceof means a subclass instance never equals a
    // plain EmvPayload, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EmvPayload emvPayload = (EmvPayload) o;
    // The field checks run first and super.equals runs last, so the inherited comparison is
    // reached only when every local field matches. Objects.equals treats two nulls as equal.
    return Objects.equals(downgradeTo, emvPayload.downgradeTo) &&
        Objects.equals(device, emvPayload.device) &&
        Objects.equals(tlv, emvPayload.tlv) &&
        Objects.equals(tags, emvPayload.tags) &&
        Objects.equals(firstDigitOfPan, emvPayload.firstDigitOfPan) &&
        Objects.equals(cardholderSignature, emvPayload.cardholderSignature) &&
        super.equals(o);
  }

  @Override
  public final int hashCode() {
    // Mixes in super.hashCode() so that objects equal under equals, which also calls super.equals,
    // hash the same.
    return Objects.hash(downgradeTo, device, tlv, tags, firstDigitOfPan, cardholderSignature, super.hashCode());
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EmvPayload {\n");
    // The superclass's dump is nested as its own indented block at the top of this one.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    downgradeTo: ").append(toIndentedString(downgradeTo)).append("\n");
    sb.append("    device: ").append(toIndentedString(device)).append("\n");
    sb.append("    tlv: ").append(toIndentedString(tlv)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
    sb.append("    cardholderSignature: ").append(toIndentedString(cardholderSignature)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  @JsonAdapter(DowngradeToEnum.Adapter.class)
  public static enum DowngradeToEnum {
    MAG_STRIPE("MAG_STRIPE"),
    KEYED("KEYED");

    public final String value;

    DowngradeToEnum(String value) { this.value = value; }

    @Override
  public final String toString() { return String.valueOf(this.value); }

    public static class Adapter extends TypeAdapter<DowngradeToEnum> {
      @Override
      public final DowngradeToEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number token and returns its text. Any other token,
        // including JSON null, makes the reader throw before the loop runs.
        String inputValue = jsonReader.nextString();
        for (DowngradeToEnum possibleValue: DowngradeToEnum.values()) {
          if (possibleValue.value.equals(inputValue)) {
            return possibleValue;
          }
        }
        // Lookup is by exact, case-sensitive value, so "keyed" ends up here rather than mapping to
        // KEYED.
        throw new IllegalArgumentException("Unexpected value '" + inputValue + "'");
      }

      @Override
      public final void write(final JsonWriter jsonWriter, final DowngradeToEnum enumeration) throws IOException {
        // Writes the value string, which is the same form that read expects back.
        jsonWriter.value(enumeration.value);
      }
    }
  }

  public void setFirstDigitOfPan(String firstDigitOfPan) { this.firstDigitOfPan = firstDigitOfPan; }
  public void setCardholderSignature(String cardholderSignature) { this.cardholderSignature = cardholderSignature; }
  public void setDowngradeTo(DowngradeToEnum downgradeTo) { this.downgradeTo = downgradeTo; }
  public void setTags(List tags) { this.tags = tags; }
  public void setTlv(String tlv) { this.tlv = tlv; }
  public void setDevice(EncryptionCapableDevice device) { this.device = device; }
}
