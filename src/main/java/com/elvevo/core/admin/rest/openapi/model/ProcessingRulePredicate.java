/*
 * Stateless model: any two instances of exactly this class are equal and hash alike. Unlike the
 * neighbouring models, these methods are not final.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

 @ApiModel(description = "The conditions that trigger the action, if met.")
public class ProcessingRulePredicate   implements ModelInterface {

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProcessingRulePredicate processingRulePredicate = (ProcessingRulePredicate) o;
    return true;
  }

    @Override
    public int hashCode() {
    // Written as an explicit array because Objects.hash(null) would pass a null array and return
    // 0. With one null element the result is 31*1+0 = 31.
    return Objects.hash(new Object[]{null});
  }

    @Override
    public String toString() {
    return EncodingUtil.concat("class ProcessingRulePredicate {\n    when: ", "null", "\n}");
  }
    
}
