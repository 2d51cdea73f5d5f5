/*
 * Picks the PIN details class for a JSON element by its "dataFormat" value, in a table rebuilt per
 * call. DUKPT and RAW map to their classes, and the upper-cased RawPinDetails name is accepted.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.RawPinDetails;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class RawPinDetailsTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("DUKPT".toUpperCase(ROOT), DukptPinDetails.class);
        map.put("RAW".toUpperCase(ROOT), RawPinDetails.class);
        // The DukptPinDetails name has no entry here.
        map.put("RawPinDetails".toUpperCase(ROOT), RawPinDetails.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "dataFormat"), map);
    }
}
