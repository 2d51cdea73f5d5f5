/*
 * Resolves a processing-rule predicate class from a JSON element's "when" field, with the table
 * rebuilt per call. TENDER_TYPE and the TenderTypePredicate name both give TenderTypePredicate,
 * and the base name gives ProcessingRulePredicate itself.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.ProcessingRulePredicate;
import com.elvevo.core.admin.rest.openapi.model.TenderTypePredicate;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class ProcessingRulePredicateTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        // TENDER_TYPE is the only wire value mapped.
        map.put("TENDER_TYPE".toUpperCase(ROOT), TenderTypePredicate.class);
        map.put("TenderTypePredicate".toUpperCase(ROOT), TenderTypePredicate.class);
        map.put("ProcessingRulePredicate".toUpperCase(ROOT), ProcessingRulePredicate.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "when"), map);
    }
}
