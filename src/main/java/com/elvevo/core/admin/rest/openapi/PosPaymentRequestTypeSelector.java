/*
 * Selects the payment request class for a JSON element by its "channel" value. MOTO, POS and WEB
 * are each mapped to their class in a map built per call.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.MotoPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.WebPaymentRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class PosPaymentRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("MOTO".toUpperCase(ROOT), MotoPaymentRequest.class);
        map.put("POS".toUpperCase(ROOT), PosPaymentRequest.class);
        map.put("WEB".toUpperCase(ROOT), WebPaymentRequest.class);
        // Only this class's name is added, so POSPAYMENTREQUEST resolves here but
        // WEBPAYMENTREQUEST does not.
        map.put("PosPaymentRequest".toUpperCase(ROOT), PosPaymentRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
