package com.dorvarex.android.sdk;

/**Request listener whose result also carries the token of the next page of results*/
public interface RequestListenerExtended<T> extends RequestListener<T> {
    /**
     * It also inherits the one-argument onRequestComplete, so implementers handle both forms.
     */
    void onRequestComplete(T result, String next);
}
