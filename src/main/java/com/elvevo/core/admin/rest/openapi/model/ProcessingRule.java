/*
 * Holds no fields, so every method returns a fixed result. Any two ProcessingRule objects are
 * equal, share one hash code and print the same enable, conditions and then lines. The ApiModel
 * annotation only supplies the Swagger description for this schema.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

 @ApiModel(description = "The list of rules that allows for changing the way transactions are processed by this terminal. Each rule has its own conditions which leads to a certain action when all of them are met.<br />For example, processing rules can be used to route transactions to other terminals in your account.")
public class ProcessingRule implements ModelInterface {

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
    ProcessingRule processingRule = (ProcessingRule) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Three nulls hash to 31*31*31 = 29791 for every instance. This matches equals, which treats
    // all instances as equal.
    return Objects.hash(null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class ProcessingRule {\n");
    
        sb.append("    enable: ").append(toIndentedString(null)).append("\n");
            sb.append("    conditions: ").append(toIndentedString(null)).append("\n");
            sb.append("    then: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Ignores its argument and returns the text null, so each line of toString ends in null.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
