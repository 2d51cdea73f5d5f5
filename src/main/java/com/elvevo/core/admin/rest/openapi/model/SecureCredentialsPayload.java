/*
 * Payload subclass that adds credentialsNumber. The constructor stores the class's simple name in
 * payloadType, and equals and hashCode combine credentialsNumber with Payload's versions. toString
 * nests Payload's text before the number.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

import unnamed.ComposeHelpers;

public class SecureCredentialsPayload extends Payload {
         
        public String credentialsNumber ;

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SecureCredentialsPayload secureCredentialsPayload = (SecureCredentialsPayload) o;
    // credentialsNumber is compared first, so Payload.equals runs only when the numbers match.
    return 
        Objects.equals(this.credentialsNumber, secureCredentialsPayload.credentialsNumber) &&
        super.equals(o);
  }

    @Override
    public final int hashCode() {
    // Computes 31*(31 + credentialsNumber.hashCode()) + super.hashCode(). With a null number this
    // is 961 + super.hashCode().
    return Objects.hash(credentialsNumber, super.hashCode());
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder("class SecureCredentialsPayload {\n    ");
    sb.append(toIndentedString(super.toString())).append("\n    credentialsNumber: ");
    return ComposeHelpers.appendTwoStrings(sb, toIndentedString(credentialsNumber), "\n}");
  }

     private static String toIndentedString(String o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
    public SecureCredentialsPayload(){
          // getSimpleName yields SecureCredentialsPayload here. A subclass would store its own
          // simple name instead.
          this.payloadType = this.getClass().getSimpleName();
    }

    public void setCredentialsNumber(String credentialsNumber) { this.credentialsNumber = credentialsNumber; }
}
