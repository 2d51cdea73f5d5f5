/*
 * Declares the subscription requests interface, which currently has no calls.
 */
package com.elvevo.core.admin.rest.openapi.api;

public interface SubscriptionsApi {
}
