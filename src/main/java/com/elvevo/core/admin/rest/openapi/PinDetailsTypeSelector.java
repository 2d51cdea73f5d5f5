/*
 * Selects the PIN details class for a JSON element from its "dataFormat" field. DUKPT and RAW pick
 * the two subtypes, their class names do the same, and PinDetails gives the base class.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.PinDetails;
import com.elvevo.core.admin.rest.openapi.model.RawPinDetails;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class PinDetailsTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("DUKPT".toUpperCase(ROOT), DukptPinDetails.class);
        map.put("DukptPinDetails".toUpperCase(ROOT), DukptPinDetails.class);
        // RAW here means RawPinDetails; the payload selectors map the same text to a different
        // class, since each selector builds its own table.
        map.put("RAW".toUpperCase(ROOT), RawPinDetails.class);
        map.put("RawPinDetails".toUpperCase(ROOT), RawPinDetails.class);
        map.put("PinDetails".toUpperCase(ROOT), PinDetails.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "dataFormat"), map);
    }
}
