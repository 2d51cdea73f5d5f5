/*
 * gson-fire calls getClassForElement to choose the model class a JSON element is read into. Here
 * the "source" discriminator's value is looked up by JSON.getModelClass in a map whose keys "CARD"
 * and "CARDDETAILS" both give CardDetails.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class CardDetailsTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        // Locale.ROOT keeps upper-casing independent of the device language, where a Turkish
        // locale would turn "i" into a dotted capital.
        map.put("CARD".toUpperCase(ROOT), CardDetails.class);
        map.put("CardDetails".toUpperCase(ROOT), CardDetails.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "source"), map);
    }
}
