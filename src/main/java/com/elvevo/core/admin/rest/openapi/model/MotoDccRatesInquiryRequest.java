package com.elvevo.core.admin.rest.openapi.model;

/**
 * Mail or telephone order DCC rates inquiry.
 */
public class MotoDccRatesInquiryRequest extends DccRatesInquiryRequest {
}
