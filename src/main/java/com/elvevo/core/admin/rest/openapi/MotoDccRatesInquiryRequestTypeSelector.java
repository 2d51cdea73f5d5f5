/*
 * Picks the rates-inquiry request class for a JSON element from its "channel" field, using a table
 * rebuilt per call. MOTO, POS and WEB each map to their own request class, and the upper-cased
 * name of the MOTO class is accepted too.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.MotoDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.WebDccRatesInquiryRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class MotoDccRatesInquiryRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("MOTO".toUpperCase(ROOT), MotoDccRatesInquiryRequest.class);
        map.put("POS".toUpperCase(ROOT), PosDccRatesInquiryRequest.class);
        map.put("WEB".toUpperCase(ROOT), WebDccRatesInquiryRequest.class);
        // A channel of POS therefore yields PosDccRatesInquiryRequest even here.
        map.put("MotoDccRatesInquiryRequest".toUpperCase(ROOT), MotoDccRatesInquiryRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
