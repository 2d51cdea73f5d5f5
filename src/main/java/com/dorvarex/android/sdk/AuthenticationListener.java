package com.dorvarex.android.sdk;

/**Listener for the outcome of an authentication with an endpoint*/
public interface AuthenticationListener {
    void onAuthenticationComplete();

    void onAuthenticationFailed(MeaningfulError error);
}
