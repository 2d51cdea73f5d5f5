/*
 * Picks the model class for updatable card data by its "source" field. CARD and CardDetails give
 * CardDetails, and the name UpdatablePayload gives the base class.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;
import com.elvevo.core.admin.rest.openapi.model.UpdatablePayload;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class UpdatablePayloadTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        // Keys are upper-cased with Locale.ROOT, so "CardDetails" is stored as "CARDDETAILS".
        map.put("CARD".toUpperCase(ROOT), CardDetails.class);
        map.put("CardDetails".toUpperCase(ROOT), CardDetails.class);
        map.put("UpdatablePayload".toUpperCase(ROOT), UpdatablePayload.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "source"), map);
    }
}
