package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.SDKManager;

/**Where a log entry or message comes from: this host and app*/
public class Origin {
    /**
     * Both are read from SDKManager each time an Origin is created.
     */
    public String host = SDKManager.getHostInfo();
    public String app = SDKManager.getAppName();
}
