/*
 * Request body for storing customer credentials. It holds a terminal, merchant reference, IP
 * address, customer, customer-account payload and an optional list of extra data fields, all in
 * public mutable fields that callers set directly or through the setters. equals and hashCode work
 * on those six fields. toString prints them with nested objects indented, alongside three labels
 * that always print null. The nested usage-agreement enum is mapped to and from JSON strings by
 * its own Gson adapter.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class StoreCredentialsRequest  implements ModelInterface{
  public String terminal;

  /**
   * The annotation makes Gson use the nested adapter, so a constant such as INSTALLMENT travels as
   * the string "INSTALLMENT", and any other string fails on read.
   */
  @JsonAdapter(UsageAgreementEnum.Adapter.class)
  public enum UsageAgreementEnum {
    
    UNSCHEDULED("UNSCHEDULED"),
    
    RECURRING("RECURRING"),
    
    INSTALLMENT("INSTALLMENT");

    public final String value;

    UsageAgreementEnum(String value) {
      this.value = value;
    }

    @Override
    public final String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<UsageAgreementEnum> {
      @Override
      public final void write(final JsonWriter jsonWriter, final UsageAgreementEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.value);
      }

      @Override
      public final UsageAgreementEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        for (UsageAgreementEnum enumeration : UsageAgreementEnum.values()) {
          if (enumeration.value.equals(value)) {
            return enumeration;
          }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
    }
  }

  public String merchantReference;

  public IpAddress ipAddress;

  public Customer customer;

  public Payload customerAccount;

  /**
   * A raw List with no element type that starts as null. equals treats null and an empty list as
   * different values.
   */
  public List additionalDataFields = null;


  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    StoreCredentialsRequest storeCredentialsRequest = (StoreCredentialsRequest) o;
    // Each field is compared with Objects.equals, so two nulls match, and the chain stops at the
    // first field that differs.
    return Objects.equals(this.terminal, storeCredentialsRequest.terminal) &&
        Objects.equals(this.merchantReference, storeCredentialsRequest.merchantReference) &&
        Objects.equals(this.ipAddress, storeCredentialsRequest.ipAddress) &&
        Objects.equals(this.customer, storeCredentialsRequest.customer) &&
        Objects.equals(this.customerAccount, storeCredentialsRequest.customerAccount) &&
        Objects.equals(this.additionalDataFields, storeCredentialsRequest.additionalDataFields);
  }

  @Override
  public final int hashCode() {
    // The null slots add nothing to the sum but still shift the 31-based weighting, so the result
    // depends on argument order. It covers exactly the fields equals compares, so equal requests
    // hash alike; keep the two in step when adding a field.
    return Objects.hash(terminal, null, null, merchantReference, ipAddress, customer, customerAccount, null, additionalDataFields);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StoreCredentialsRequest {\n");
    
    sb.append("    terminal: ").append(toIndentedString(terminal)).append("\n");
    // operator, usageAgreement and threeDSecure have no backing fields here and always print null.
    sb.append("    operator: ").append(toIndentedString(null)).append("\n");
    sb.append("    usageAgreement: ").append(toIndentedString(null)).append("\n");
    sb.append("    merchantReference: ").append(toIndentedString(merchantReference)).append("\n");
    sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
    sb.append("    customer: ").append(toIndentedString(customer)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(customerAccount)).append("\n");
    sb.append("    threeDSecure: ").append(toIndentedString(null)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(additionalDataFields)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces. For example, "class Customer {\n    name: x\n}" becomes
    // "class Customer {\n        name: x\n    }", so nested properties sit eight spaces in and the
    // closing brace four.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public final void onDate(Date date) {
    
  }

  public void setMerchantReference(String merchantReference) { this.merchantReference = merchantReference; }
  public void setIpAddress(IpAddress ipAddress) { this.ipAddress = ipAddress; }
  /**
   * Assigns the caller's list without copying it, so later changes to that list show up in this
   * request.
   */
  public void setAdditionalDataFields(List additionalDataFields) { this.additionalDataFields = additionalDataFields; }
  public void setCustomer(Customer customer) { this.customer = customer; }
  public void setCustomerAccount(Payload customerAccount) { this.customerAccount = customerAccount; }

    public void setTerminal(String terminal) { this.terminal = terminal; }
}
