/*
 * Keyed card data in clear text: card number, expiry, CVV and device, each set by a plain setter
 * with no format check.
 */
package com.elvevo.core.admin.rest.openapi.model;

/**
 * Keyed card data sent in clear.
 */
public class PlainTextKeyedDataFormat extends KeyedDataFormat {
    public String cardNumber;
    public String expiryDate;
    public String cvv;
    public Device device;

    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    public void setCvv(String cvv) { this.cvv = cvv; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setDevice(Device device) { this.device = device; }
}
