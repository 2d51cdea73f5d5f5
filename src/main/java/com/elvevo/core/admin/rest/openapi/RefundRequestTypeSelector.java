/*
 * Resolves a JSON element to a refund request class by its "channel" field. MOTO and POS, and each
 * subtype's class name, select the matching subtype, and RefundRequest selects the base class;
 * there is no WEB entry.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class RefundRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("MOTO".toUpperCase(ROOT), MotoRefundRequest.class);
        map.put("MotoRefundRequest".toUpperCase(ROOT), MotoRefundRequest.class);
        map.put("POS".toUpperCase(ROOT), PosRefundRequest.class);
        map.put("PosRefundRequest".toUpperCase(ROOT), PosRefundRequest.class);
        // Upper-cased to REFUNDREQUEST, this key returns the base class rather than a subtype.
        map.put("RefundRequest".toUpperCase(ROOT), RefundRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
