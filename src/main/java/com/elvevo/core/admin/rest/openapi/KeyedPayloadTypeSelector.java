/*
 * Resolves a JSON element to a payload model class by its "payloadType" field. The table covers
 * all seven payload wire values, so an element tagged EMV is routed to EmvPayload even though the
 * selector is named for KeyedPayload. Only this class's own name is accepted as an extra key, and
 * the map is rebuilt on each call.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.DigitalWalletPayload;
import com.elvevo.core.admin.rest.openapi.model.EmvPayload;
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload;
import com.elvevo.core.admin.rest.openapi.model.MagStripePayload;
import com.elvevo.core.admin.rest.openapi.model.PaymentTokenPayload;
import com.elvevo.core.admin.rest.openapi.model.RawDeviceOutputPayload;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsPayload;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class KeyedPayloadTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        map.put("DIGITAL_WALLET".toUpperCase(ROOT), DigitalWalletPayload.class);
        map.put("EMV".toUpperCase(ROOT), EmvPayload.class);
        map.put("KEYED".toUpperCase(ROOT), KeyedPayload.class);
        map.put("MAG_STRIPE".toUpperCase(ROOT), MagStripePayload.class);
        map.put("PAYMENT_TOKEN".toUpperCase(ROOT), PaymentTokenPayload.class);
        // The wire value RAW selects RawDeviceOutputPayload, whose name does not match the value.
        map.put("RAW".toUpperCase(ROOT), RawDeviceOutputPayload.class);
        map.put("SECURE_CREDENTIALS".toUpperCase(ROOT), SecureCredentialsPayload.class);
        map.put("KeyedPayload".toUpperCase(ROOT), KeyedPayload.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "payloadType"), map);
    }
}
