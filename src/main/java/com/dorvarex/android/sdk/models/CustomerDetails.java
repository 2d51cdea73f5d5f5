/*
 * Serializable holder of the customer's email address and phone number; both start as null, and
 * the setters store any value without checking its format.
 */
package com.dorvarex.android.sdk.models;

import java.io.Serializable;

/**How to reach the customer, e.g. for a receipt*/
public class CustomerDetails implements Serializable {
    private String emailAddress;
    private String phoneNumber;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
