/*
 * Holds the receipt email and phone and, in calcHash, appends them (email first) before returning
 * the superclass result, so that order fixes the hash.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * Where the gateway sends the customer's receipt.
 */
public class Customer extends WorldnetObject {
    private String email;

    private String phone;

    public Customer(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    @Override
    public String calcHash() {
        appendStringToHash(email);
        appendStringToHash(phone);
        return super.calcHash();
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
