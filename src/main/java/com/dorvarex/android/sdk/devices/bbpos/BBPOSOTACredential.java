/*
 * Bundles the server address with the vendor and application identifiers and secrets used for
 * over-the-air calls, as a plain mutable holder with no validation. The no-argument constructor
 * leaves every field null until its setter runs, and each getter returns exactly what was stored.
 */
package com.dorvarex.android.sdk.devices.bbpos;

public class BBPOSOTACredential
{
    private String appID;
    private String appSecret;
    private String otaServerURL;
    private String vendorID;
    private String vendorSecret;
    
    public BBPOSOTACredential() {
    }
    
    /**
     * Arguments are stored in the order server address, vendor ID, vendor secret, app ID, app
     * secret; since all five are Strings, swapped arguments compile without complaint.
     */
    public BBPOSOTACredential(final String otaServerURL, final String vendorID, final String vendorSecret, final String appID, final String appSecret) {
        this.otaServerURL = otaServerURL;
        this.vendorID = vendorID;
        this.vendorSecret = vendorSecret;
        this.appID = appID;
        this.appSecret = appSecret;
    }
    
    public String getAppID() {
        return this.appID;
    }
    
    public String getAppSecret() {
        return this.appSecret;
    }
    
    public String getOtaServerURL() {
        return this.otaServerURL;
    }
    
    public String getVendorID() {
        return this.vendorID;
    }
    
    public String getVendorSecret() {
        return this.vendorSecret;
    }
    
    public void setAppID(final String appID) {
        this.appID = appID;
    }
    
    public void setAppSecret(final String appSecret) {
        this.appSecret = appSecret;
    }
    
    public void setOtaServerURL(final String otaServerURL) {
        this.otaServerURL = otaServerURL;
    }
    
    public void setVendorID(final String vendorID) {
        this.vendorID = vendorID;
    }
    
    public void setVendorSecret(final String vendorSecret) {
        this.vendorSecret = vendorSecret;
    }
}
