package com.valnetia.roamreaderunifiedapi.callback;

import java.util.Map;

/**
 * Progress and the final response of one command; called on the main thread.
 */
public interface DeviceResponseHandler {
    /**
     * Called with display text; notifyProgress substitutes the progress name when there is none.
     */
    void onProgress(String message);

    /**
     * Parameter keys to values; Parameter.ResponseCode tells success from error.
     */
    void onResponse(Map data);
}
