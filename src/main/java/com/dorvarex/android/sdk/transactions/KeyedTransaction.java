/*
 * Declares the manually keyed card fields, all as Strings; the expiry month and year are read and
 * set separately, and the card type is only read.
 */
package com.dorvarex.android.sdk.transactions;

/**
 * A card transaction whose card details are keyed in (manual entry)
 */
public interface KeyedTransaction extends Transaction {
    String getAddress();
    String getCardNumber();
    String getCardholderName();
    String getCardType();
    String getCardExpiryMonth();
    String getCardExpiryYear();
    String getCVV2();
    String getPostalCode();
    void setAddress(String address);
    void setCVV2(String CVV2);
    void setCardExpiryMonth(String cardExpiryMonth);
    void setCardExpiryYear(String cardExpiryYear);
    void setCardNumber(String cardNumber);
    void setCardholderName(String cardholderName);
    void setPostalCode(String postalCode);
}
