/*
 * Chooses the model class for a JSON element by its "when" field; TENDER_TYPE and the class name
 * both give TenderTypePredicate.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.TenderTypePredicate;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class TenderTypePredicateTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        // The map is rebuilt on each call, and keys are upper-cased with Locale.ROOT, so no device
        // locale changes them.
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("TENDER_TYPE".toUpperCase(ROOT), TenderTypePredicate.class);
        map.put("TenderTypePredicate".toUpperCase(ROOT), TenderTypePredicate.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "when"), map);
    }
}
