/*
 * Chooses the 3-D Secure model class from the element's "serviceProvider" field. GATEWAY gives
 * GatewayThreeDSecure, while THIRD_PARTY and the name ThirdPartyThreeDSecure give
 * ThirdPartyThreeDSecure.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.JsonElement;
import com.elvevo.core.admin.rest.openapi.model.GatewayThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.ThirdPartyThreeDSecure;

import io.gsonfire.TypeSelector;

import java.util.HashMap;

import static java.util.Locale.ROOT;

final class ThirdPartyThreeDSecureTypeSelector implements TypeSelector {
    @Override
    public final Class getClassForElement(JsonElement jsonElement) {
        final HashMap<String, Class> map = new HashMap<String, Class>();
        // A GATEWAY value yields the sibling GatewayThreeDSecure, so callers of this selector
        // cannot assume a ThirdPartyThreeDSecure comes back.
        map.put("GATEWAY".toUpperCase(ROOT), GatewayThreeDSecure.class);
        map.put("THIRD_PARTY".toUpperCase(ROOT), ThirdPartyThreeDSecure.class);
        map.put("ThirdPartyThreeDSecure".toUpperCase(ROOT), ThirdPartyThreeDSecure.class);
        return JSON.getModelClass(JSON.getDiscriminatorValue(jsonElement, "serviceProvider"), map);
    }
}
