package com.elvevo.core.admin.rest.openapi.model;

/**
 * Card-present DCC rates inquiry.
 */
public class PosDccRatesInquiryRequest extends DccRatesInquiryRequest {
}
