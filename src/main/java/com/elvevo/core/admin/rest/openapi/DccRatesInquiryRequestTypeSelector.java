package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.MotoDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.WebDccRatesInquiryRequest;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

/**
 * Chooses the DCC rates inquiry subclass for gson-fire from the "channel" discriminator. The map
 * is rebuilt on each call and handed to JSON.getModelClass together with the value that
 * JSON.getDiscriminatorValue reads. MOTO, POS and WEB each lead to their own request class.
 */
final class DccRatesInquiryRequestTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("MOTO".toUpperCase(ROOT), MotoDccRatesInquiryRequest.class);
        // Each class's own name is also a key, upper-cased, so "MotoDccRatesInquiryRequest"
        // becomes "MOTODCCRATESINQUIRYREQUEST" and gives the same class as "MOTO".
        map.put("MotoDccRatesInquiryRequest".toUpperCase(ROOT), MotoDccRatesInquiryRequest.class);
        map.put("POS".toUpperCase(ROOT), PosDccRatesInquiryRequest.class);
        map.put("PosDccRatesInquiryRequest".toUpperCase(ROOT), PosDccRatesInquiryRequest.class);
        map.put("WEB".toUpperCase(ROOT), WebDccRatesInquiryRequest.class);
        map.put("WebDccRatesInquiryRequest".toUpperCase(ROOT), WebDccRatesInquiryRequest.class);
        // The base class has no channel value of its own and is keyed only by its upper-cased
        // name, "DCCRATESINQUIRYREQUEST".
        map.put("DccRatesInquiryRequest".toUpperCase(ROOT), DccRatesInquiryRequest.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "channel"), map);
    }
}
