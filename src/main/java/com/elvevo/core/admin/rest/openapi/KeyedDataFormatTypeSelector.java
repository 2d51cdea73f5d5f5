/*
 * Resolves a JSON element to a keyed-data-format class by its "dataFormat" field. Besides the
 * three wire values, the table accepts each subtype's class name and the base name
 * KeyedDataFormat, which yields the base class itself.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.KeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PartiallyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class KeyedDataFormatTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        // Keys are upper-cased with Locale.ROOT, so a Turkish default locale cannot turn the i in
        // "Partially" into a dotted capital and spoil the match.
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("FULLY_ENCRYPTED".toUpperCase(ROOT), FullyEncryptedKeyedDataFormat.class);
        map.put("FullyEncryptedKeyedDataFormat".toUpperCase(ROOT), FullyEncryptedKeyedDataFormat.class);
        map.put("PARTIALLY_ENCRYPTED".toUpperCase(ROOT), PartiallyEncryptedKeyedDataFormat.class);
        map.put("PLAIN_TEXT".toUpperCase(ROOT), PlainTextKeyedDataFormat.class);
        map.put("PartiallyEncryptedKeyedDataFormat".toUpperCase(ROOT), PartiallyEncryptedKeyedDataFormat.class);
        map.put("PlainTextKeyedDataFormat".toUpperCase(ROOT), PlainTextKeyedDataFormat.class);
        map.put("KeyedDataFormat".toUpperCase(ROOT), KeyedDataFormat.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "dataFormat"), map);
    }
}
