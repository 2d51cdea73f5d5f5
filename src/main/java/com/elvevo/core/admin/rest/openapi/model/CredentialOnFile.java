/*
 * Credential-on-file model holding three values, externalVault, tokenize and merchantReference,
 * plus the usageAgreement enumeration with its Gson adapter. externalVault is a final false, so
 * only tokenize and merchantReference can change, through their setters or by direct field access.
 * equals and hashCode both work from these three fields, with hashCode adding a null slot for
 * usageAgreement. toString runs each field through toIndentedString so that multi-line values stay
 * indented.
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

/**
 * Use this element to indicate either that you're are using a third-party vault and/or that the customer's account details should be stored as part of the authorization.   **Note:** The secure credentials will only be created if the transaction is approved.
 */
@ApiModel(description = "Use this element to indicate either that you're are using a third-party vault and/or that the customer's account details should be stored as part of the authorization.   **Note:** The secure credentials will only be created if the transaction is approved.")
public class CredentialOnFile implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    public final String toIndentedString(final Object o) {
        // A null field renders as the text null instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Indents continuation lines of nested output by four spaces: "a\nb" becomes "a\n    b"
        // under the field label.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Values of usageAgreement.
     */
    @JsonAdapter(CredentialOnFile.UsageAgreementEnum.Adapter.class)
    public enum UsageAgreementEnum {
        UNSCHEDULED("UNSCHEDULED"),
        RECURRING("RECURRING"),
        INSTALLMENT("INSTALLMENT");

        public final String value;

        UsageAgreementEnum(final String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        public static class Adapter extends TypeAdapter<CredentialOnFile.UsageAgreementEnum> {
            @Override
            public final void write(final JsonWriter writer, final CredentialOnFile.UsageAgreementEnum usageAgreementEnum) throws IOException {
                writer.value(usageAgreementEnum.value);
            }

            @Override
            public final CredentialOnFile.UsageAgreementEnum read(final JsonReader reader) throws IOException {
                final String value = reader.nextString();
                // Matches the JSON string against each value with case-sensitive equals:
                // "RECURRING" returns RECURRING, while "recurring" reaches the exception.
                for (final CredentialOnFile.UsageAgreementEnum usageAgreementEnum : CredentialOnFile.UsageAgreementEnum.values()) {
                    if (usageAgreementEnum.value.equals(value)) {
                        return usageAgreementEnum;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    /**
     * Fixed at false for every instance, so it never makes two instances unequal, though it still
     * takes part in equals, hashCode and toString.
     */
    public final Boolean externalVault = false;
    /**
     * Nullable; it stays null unless setTokenize or a direct assignment sets it, and a null prints
     * as null.
     */
    public Boolean tokenize;
    public String merchantReference;

    @Override

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CredentialOnFile credentialOnFile = (CredentialOnFile) o;
        // Null-safe comparison of all three fields; two instances with both tokenize and
        // merchantReference null are equal.
        return Objects.equals(externalVault, credentialOnFile.externalVault) && Objects.equals(tokenize, credentialOnFile.tokenize) && Objects.equals(merchantReference, credentialOnFile.merchantReference);
    }

    @Override

    public final int hashCode() {
        // Fields are hashed in declaration order with a trailing null, and equal field values give
        // equal hashes, as equals requires.
        return Objects.hash(externalVault, tokenize, merchantReference, null);
    }

    @Override
    public final String toString() {
        return "class CredentialOnFile {\n    externalVault: " + toIndentedString(externalVault) + "\n    tokenize: " + toIndentedString(tokenize)
                + "\n    merchantReference: " + toIndentedString(merchantReference) + "\n    usageAgreement: " + toIndentedString(null) + "\n}";
    }

    public void setTokenize(Boolean tokenize) { this.tokenize = tokenize; }
    public void setMerchantReference(String merchantReference) { this.merchantReference = merchantReference; }
}
