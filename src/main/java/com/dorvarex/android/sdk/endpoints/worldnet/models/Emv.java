/*
 * Carries the chip-card data that PaymentMethod collects when there is no swipe and no CVV2: card
 * type, contactless flag, reader serial, KSN and the TLV payload. calcHash feeds these values into
 * the shared hash input and then hands off to the base class.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class Emv extends WorldnetObject {

    private String cardType;

    private Boolean contactless;

    private String ksn;

    private String serial;

    private String tlvString;

    private Integer firstDigitOfPan;

    @Override
    public String calcHash () {
        // Values go in by alphabetical field name, not declaration order; the order of these calls
        // is the order of the values in the hash input.
        appendStringToHash(this.cardType);
        appendBooleanToHash(this.contactless);
        appendIntegerToHash(this.firstDigitOfPan);
        appendStringToHash(this.ksn);
        appendStringToHash(this.serial);
        appendStringToHash(this.tlvString);
        return super.calcHash();
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Unboxes the Integer field, so call it only after setFirstDigitOfPan; the PaymentMethod
     * constructor never sets it.
     */
    public int getFirstDigitOfPan() {
        return firstDigitOfPan;
    }

    public String getKsn() {
        return ksn;
    }

    public String getSerial() {
        return serial;
    }

    public String getTlv() {
        return tlvString;
    }

    public Boolean isContactless() {
        return contactless;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContactless(Boolean contactless) {
        this.contactless = contactless;
    }

    public void setFirstDigitOfPan(int firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTlv(String tlvString) {
        this.tlvString = tlvString;
    }
}
