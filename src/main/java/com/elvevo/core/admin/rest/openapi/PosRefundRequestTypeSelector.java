/*
 * Selects the refund request class for a JSON element by its "channel" value. MOTO and POS are the
 * only channels mapped, plus this class's own name.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class PosRefundRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("MOTO".toUpperCase(ROOT), MotoRefundRequest.class);
        map.put("POS".toUpperCase(ROOT), PosRefundRequest.class);
        // A WEB channel has no refund entry in this table.
        map.put("PosRefundRequest".toUpperCase(ROOT), PosRefundRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
