/*
 * Resolves a JSON element to a payment request class by its "channel" field, using a table built
 * per call. MOTO, POS and WEB, and each subtype's class name, select the matching subtype, while
 * the base name PaymentRequest selects the base class.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.MotoPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.WebPaymentRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class PaymentRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        // Wire value and class name are paired per subtype; for example, MOTO and
        // MOTOPAYMENTREQUEST both give MotoPaymentRequest.
        map.put("MOTO".toUpperCase(ROOT), MotoPaymentRequest.class);
        map.put("MotoPaymentRequest".toUpperCase(ROOT), MotoPaymentRequest.class);
        map.put("POS".toUpperCase(ROOT), PosPaymentRequest.class);
        map.put("PosPaymentRequest".toUpperCase(ROOT), PosPaymentRequest.class);
        map.put("WEB".toUpperCase(ROOT), WebPaymentRequest.class);
        map.put("WebPaymentRequest".toUpperCase(ROOT), WebPaymentRequest.class);
        map.put("PaymentRequest".toUpperCase(ROOT), PaymentRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
