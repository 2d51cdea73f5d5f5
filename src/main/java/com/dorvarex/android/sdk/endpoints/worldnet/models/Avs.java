package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 Address Verification Services (AVS) objects hold the address data used to check the
 authentication of card payments.
 */
public class Avs extends WorldnetObject {
    /**
     Address to be verified.
     */
    private String address1;

    /**
     Postal code to be verified.
     */
    private String postCode;

    /**
     * This is the only constructor, so both values must be supplied, though either may be null.
     */
    public Avs(String address1, String postCode) {
        this.address1 = address1;
        this.postCode = postCode;
    }

    @Override
    public String calcHash()
    {
        // Address is appended before post code; swapping the order changes the hash for the same
        // data.
        appendStringToHash(address1);
        appendStringToHash(postCode);
        return super.calcHash();
    }

    public String getAddress1() {
        return address1;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
