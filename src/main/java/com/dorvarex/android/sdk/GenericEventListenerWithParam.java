package com.dorvarex.android.sdk;

/**Listener for an event that carries one value*/
public interface GenericEventListenerWithParam<T> {
    void onEvent(T param);
}
