/*
 * Describes a device by its type, category, dataKsn, serial number, firmware version and
 * DeviceConfig. equals and hashCode are value-based over all six fields, and the multi-line dump
 * indents nested objects such as the config. CategoryEnum maps ATTENDED and UNATTENDED to and from
 * their value strings through a Gson adapter, and category starts as ATTENDED. The setters are
 * plain assignments, and two of them are named differently from the field they set.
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

public class EncryptionCapableDevice implements ModelInterface {

  @JsonAdapter(CategoryEnum.Adapter.class)
  public static enum CategoryEnum {
    ATTENDED("ATTENDED"),
    UNATTENDED("UNATTENDED");

    public final String value;

    CategoryEnum(String value) { this.value = value; }

    @Override
  public final String toString() { return String.valueOf(this.value); }

    public static class Adapter extends TypeAdapter<CategoryEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final CategoryEnum enumeration) throws IOException {
        // Writes the value string that read matches against.
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final CategoryEnum read(final JsonReader jsonReader) throws IOException {
        // nextString reads string or number tokens as text; any other token makes the reader throw
        // before the loop runs.
        String value = jsonReader.nextString();
        for (CategoryEnum v: CategoryEnum.values()) {
          if (v.value.equals(value)) return v;
        }
        // Unknown or differently cased text fails here instead of producing a null category.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  public String type;

  /**
   * Defaults to ATTENDED, so a device whose category is never set still compares and prints as
   * ATTENDED, not null.
   */
  public CategoryEnum category = CategoryEnum.ATTENDED;

  public String dataKsn;

  public String serialNumber;

  public String firmwareVersion;

  public DeviceConfig config;

  @Override
  public final void onDate(Date date) {}

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EncryptionCapableDevice encryptionCapableDevice = (EncryptionCapableDevice) o;
    // All six fields take part, with config compared through its own equals. Objects.equals treats
    // two nulls as equal.
    return Objects.equals(type, encryptionCapableDevice.type) &&
        Objects.equals(category, encryptionCapableDevice.category) &&
        Objects.equals(dataKsn, encryptionCapableDevice.dataKsn) &&
        Objects.equals(serialNumber, encryptionCapableDevice.serialNumber) &&
        Objects.equals(firmwareVersion, encryptionCapableDevice.firmwareVersion) &&
        Objects.equals(config, encryptionCapableDevice.config);
  }

  @Override
  public final int hashCode() {
    // Hashes the same six fields as equals, so equal devices hash alike.
    return Objects.hash(type, category, dataKsn, serialNumber, firmwareVersion, config);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EncryptionCapableDevice {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    dataKsn: ").append(toIndentedString(dataKsn)).append("\n");
    sb.append("    serialNumber: ").append(toIndentedString(serialNumber)).append("\n");
    sb.append("    firmwareVersion: ").append(toIndentedString(firmwareVersion)).append("\n");
    // The config's own toString may span several lines; toIndentedString shifts its later lines
    // right so they nest under this label.
    sb.append("    config: ").append(toIndentedString(config)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: "a\nb" becomes "a\n    b". This helper is public here, unlike the private copies in
    // the payload classes.
    return o.toString().replace("\n", "\n    ");
  }

  public void setType(String type) { this.type = type; }
  /**
   * Writes the dataKsn field even though the setter has a different name.
   */
  public void setEncryptionKeysKsn(String dataKsn) { this.dataKsn = dataKsn; }
  public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
  public void setCategory(CategoryEnum category) { this.category = category; }
  public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
  /**
   * Writes the config field.
   */
  public void setDeviceConfig(DeviceConfig config) { this.config = config; }
}
