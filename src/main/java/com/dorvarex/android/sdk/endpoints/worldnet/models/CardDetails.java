/*
 * Package-private card data holder with public fields; its final calcHash appends holder name,
 * type, number, expiry date and CVV, then returns the superclass's hash.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

class CardDetails extends WorldnetObject {

    public String cardHolderName;

    public String cardType;

    public String cardNumber;

    public String expiryDate;

    public String cvv;

    @Override
    public final String calcHash()
    {
        appendStringToHash(cardHolderName);
        appendStringToHash(cardType);
        appendStringToHash(cardNumber);
        appendStringToHash(expiryDate);
        appendStringToHash(cvv);
        return super.calcHash();
    }
}
