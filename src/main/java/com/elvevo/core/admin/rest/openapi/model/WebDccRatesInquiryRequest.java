package com.elvevo.core.admin.rest.openapi.model;

/**
 * Web DCC rates inquiry.
 */
public class WebDccRatesInquiryRequest extends DccRatesInquiryRequest {
}
