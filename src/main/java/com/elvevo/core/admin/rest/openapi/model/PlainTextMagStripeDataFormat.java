package com.elvevo.core.admin.rest.openapi.model;

/**
 * Track data sent in clear.
 */
public class PlainTextMagStripeDataFormat extends MagStripeDataFormat {
}
