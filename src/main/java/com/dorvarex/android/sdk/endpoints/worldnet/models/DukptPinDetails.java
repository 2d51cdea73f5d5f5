/*
 * Carries a PIN value and its KSN for a swiped card, as PaymentMethod fills them from the
 * transaction's EPB and EPB KSN, and feeds both into the hash input with the PIN before the KSN.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class DukptPinDetails extends WorldnetObject {

    private String pin;

    private String pinKsn;

    @Override
    public String calcHash () {
        appendStringToHash(this.pin);
        appendStringToHash(this.pinKsn);
        return super.calcHash();
    }

    public String getPin() {
        return pin;
    }

    public String getPinKsn() {
        return pinKsn;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
    }
}
