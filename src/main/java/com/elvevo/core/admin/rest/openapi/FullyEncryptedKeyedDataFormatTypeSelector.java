/*
 * Chooses which keyed-data-format model class to build from a JSON element: it reads the element's
 * "dataFormat" value and resolves it against a table of known values. The table is rebuilt on
 * every call, so no state is shared between calls.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PartiallyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class FullyEncryptedKeyedDataFormatTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("FULLY_ENCRYPTED".toUpperCase(ROOT), FullyEncryptedKeyedDataFormat.class);
        map.put("PARTIALLY_ENCRYPTED".toUpperCase(ROOT), PartiallyEncryptedKeyedDataFormat.class);
        map.put("PLAIN_TEXT".toUpperCase(ROOT), PlainTextKeyedDataFormat.class);
        // Beside the wire values, the class name itself also resolves here, upper-cased to
        // "FULLYENCRYPTEDKEYEDDATAFORMAT".
        map.put("FullyEncryptedKeyedDataFormat".toUpperCase(ROOT), FullyEncryptedKeyedDataFormat.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "dataFormat"), map);
    }
}
