package com.dorvarex.android.sdk;

/**Listener for errors raised by the SDK*/
public interface MeaningfulErrorListener {
    void onError(MeaningfulError error);
}
