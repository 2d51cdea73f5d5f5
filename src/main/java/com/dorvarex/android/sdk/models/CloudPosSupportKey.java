package com.dorvarex.android.sdk.models;

/**Key under which the cloud log server files this device's logs*/
public class CloudPosSupportKey {
    /**
     * The only field, so an instance carries the key and nothing else.
     */
    public String supportKey;
}
