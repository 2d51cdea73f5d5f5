package com.dorvarex.android.sdk;

/**Listener for an event that carries no value*/
public interface GenericEventListener {
    void onEvent();
}
