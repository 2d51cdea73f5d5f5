package com.dorvarex.android.sdk.models;

import java.io.Serializable;

/**Where a transaction was made*/
public class GeolocationData implements Serializable {
    public String gecodedLocation;
    /**
     * The coordinates are kept as strings and are not parsed.
     */
    public String latitude;
    public String longitude;
}
