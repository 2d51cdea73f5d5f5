package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * The merchant's details in the terminal settings the Worldnet gateway returns; read from its
 * JSON, with the extra address lines joined onto the address.
 */
public class Merchant {
    /**
     * A single string: any extra address lines are already joined onto it.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
