package com.dorvarex.android.sdk;

/**Listener for an event that carries three values*/
public interface GenericEventListenerWithThreeParams<T, U, V> {
    void onEvent(T param1, U param2, V param3);
}
