/*
 * Carries the card track fields sent with a request and reduces them to a colon-joined hash
 * string. calcHash appends the set fields in a fixed order to the builder inherited from
 * WorldnetObject, then returns that builder's text. The getters and setters only read and write
 * the fields, so setters must run before calcHash for their values to count.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * Encapsulation of card track data sent to the gateway.
 */
public class TrackData extends WorldnetObject {

    private String cardHolderName;
    private String cardType;
    private Boolean contactless;
    private String encryptedData;
    private Boolean fallback;
    private String fallbackReason;
    private Integer firstDigitOfPan;
    private String ksn;
    private PinDetails pinDetails;
    private String serial;

    /**
     * Fields are appended in a fixed order: holder name, card type, contactless, encrypted data,
     * fallback, first PAN digit, KSN, PIN details, serial. Null or empty values are skipped. For
     * example, card type "VISA", encrypted data "E", fallback true and KSN "K" give
     * "VISA:E:true:K". Each call appends again to the same builder, so a second call returns a
     * longer string.
     */
    @Override
    public String calcHash() {
        // A blank or all-space holder name is left out, but a non-blank one is appended as given,
        // untrimmed.
        if (cardHolderName != null && cardHolderName.trim().length() > 0) {
            appendStringToHash(cardHolderName);
        }
        appendStringToHash(cardType);
        if (contactless != null) {
            appendBooleanToHash(contactless);
        }
        appendStringToHash(encryptedData);
        appendBooleanToHash(fallback);
        appendObjectToHash(fallbackReason);
        // Zero is treated as unset, so a first digit of 0 never reaches the hash.
        if (firstDigitOfPan != null && firstDigitOfPan != 0) {
            appendIntegerToHash(firstDigitOfPan);
        }
        appendStringToHash(ksn);
        appendObjectToHash(pinDetails);
        appendStringToHash(serial);
        return super.calcHash();
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public Boolean getContactless() {
        return contactless;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public Boolean isFallback() {
        return fallback;
    }

    public String getFallbackReason() {
        return fallbackReason;
    }

    public int getFirstDigitOfPan() {
        return firstDigitOfPan;
    }

    public String getKsn() {
        return ksn;
    }

    public PinDetails getPinDetails() {
        return pinDetails;
    }

    public String getSerial() {
        return serial;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContactless(Boolean contactless) {
        this.contactless = contactless;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }

    public void setFallbackReason(String fallbackReason) {
        this.fallbackReason = fallbackReason;
    }

    public void setFirstDigitOfPan(int firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setPinDetails(PinDetails pinDetails) {
        this.pinDetails = pinDetails;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
