package com.dorvarex.android.sdk;

/**Listener for the outcome of a request sent to a server*/
public interface RequestListener<T> {
    void onRequestComplete(T result);

    void onRequestFailed(MeaningfulError error);
}
