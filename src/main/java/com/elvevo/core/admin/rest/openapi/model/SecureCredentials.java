/*
 * Declares two enums that Gson reads and writes as strings through their nested adapters:
 * UsageAgreementEnum with UNSCHEDULED, RECURRING and INSTALLMENT, and SecurityCheckEnum with five
 * validation outcomes. The outer model keeps no state, so equality reduces to an exact-class check
 * and hashCode is a constant. toString lists nine fields from terminal to links, each as null. The
 * ApiModel text only describes the schema for Swagger.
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

import unnamed.EncodingUtil;

 @ApiModel(description = "The secure credentials containing the customer's account details stored as part of the authorization.  **Note:** Automatic tokenization feature is optional and it is not available for all accounts. Therefore, merchants who are interested in having this feature must get in touch with our support team to check availability.")
public class SecureCredentials   implements ModelInterface {
    /**
     * Ties the enum to the nested Adapter, so its JSON form is value rather than anything Gson
     * would derive by default.
     */
    @JsonAdapter(UsageAgreementEnum.Adapter.class)
    public enum UsageAgreementEnum {
        UNSCHEDULED("UNSCHEDULED"),
        RECURRING("RECURRING"),
        INSTALLMENT("INSTALLMENT");

        /**
         * Holds the JSON text of the constant. read compares against it and write emits it, so
         * each constant needs a distinct value.
         */
        public final String value;

        UsageAgreementEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        // Reads and writes the enum as its string value.
        public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
                String value =  jsonReader.nextString();
                // Reads the token as a string and scans the three constants in declaration order,
                // and the first exact match wins. Anything else, such as "recurring", throws
                // IllegalArgumentException carrying the offending text.
                for (UsageAgreementEnum b : UsageAgreementEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", value, "'"));
            }
        }
    }

    /**
     * Follows the same pattern as UsageAgreementEnum, with its own adapter. No value is shared, so
     * a string valid for one enum is rejected by the other's adapter.
     */
    @JsonAdapter(SecurityCheckEnum.Adapter.class)
    public enum SecurityCheckEnum {
        NOT_VALIDATED("NOT_VALIDATED"),
        CVV_VALIDATED("CVV_VALIDATED"),
        ISSUE_NO_VALIDATED("ISSUE_NO_VALIDATED"),
        VALIDATION_FAILED("VALIDATION_FAILED"),
        CARD_NUMBER_VALIDATED("CARD_NUMBER_VALIDATED");

        public final String value;

        SecurityCheckEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        // Reads and writes the enum as its string value.
        public static class Adapter extends TypeAdapter<SecurityCheckEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final SecurityCheckEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final SecurityCheckEnum read(final JsonReader jsonReader) throws IOException {
                String value =  jsonReader.nextString();
                // Matches against all five constants. A JSON number arrives as its digits through
                // nextString and then fails the match.
                for (SecurityCheckEnum b : SecurityCheckEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException(EncodingUtil.concat("Unexpected value '", value, "'"));
            }
        }
    }

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Reaching here means o is exactly a SecureCredentials. No field is compared, so the answer is
    // true.
    SecureCredentials secureCredentials = (SecureCredentials) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Nine nulls give 31^9 wrapped to int, one constant for all instances, consistent with equals.
    return Objects.hash(null, null, null, null, null, null, null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class SecureCredentials {\n");
    
        sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
            sb.append("    usageAgreement: ").append(toIndentedString(null)).append("\n");
            sb.append("    merchantReference: ").append(toIndentedString(null)).append("\n");
            sb.append("    cardholderName: ").append(toIndentedString(null)).append("\n");
            sb.append("    credentialsNumber: ").append(toIndentedString(null)).append("\n");
            sb.append("    maskedPan: ").append(toIndentedString(null)).append("\n");
            sb.append("    securityCheck: ").append(toIndentedString(null)).append("\n");
            sb.append("    additionalDataFields: ").append(toIndentedString(null)).append("\n");
            sb.append("    links: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Returns the text null for any argument, so every field line prints null.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
