/*
 * Selects a mag-stripe data format class from a JSON element's "dataFormat" field, with the table
 * built on each call. ENCRYPTED and PLAIN_TEXT map to the two format classes.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.EncryptedMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PlainTextMagStripeDataFormat;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class PlainTextMagStripeDataFormatTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("ENCRYPTED".toUpperCase(ROOT), EncryptedMagStripeDataFormat.class);
        map.put("PLAIN_TEXT".toUpperCase(ROOT), PlainTextMagStripeDataFormat.class);
        // Only this class's own upper-cased name is an extra key; the EncryptedMagStripeDataFormat
        // name is absent.
        map.put("PlainTextMagStripeDataFormat".toUpperCase(ROOT), PlainTextMagStripeDataFormat.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "dataFormat"), map);
    }
}
