package com.dorvarex.android.sdk;

/**Listener for messages raised by the SDK*/
public interface MeaningfulMessageListener {
    void onMessage(MeaningfulMessage message);
}
