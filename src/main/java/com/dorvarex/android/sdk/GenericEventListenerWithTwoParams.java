package com.dorvarex.android.sdk;

/**Listener for an event that carries two values*/
public interface GenericEventListenerWithTwoParams<T, U> {
    void onEvent(T param1, U param2);
}
