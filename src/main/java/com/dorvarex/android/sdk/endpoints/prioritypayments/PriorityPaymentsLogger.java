package com.dorvarex.android.sdk.endpoints.prioritypayments;

import com.dorvarex.android.sdk.logging.HTTPSession;
import com.dorvarex.android.sdk.logging.LoggingInterceptor;

import okhttp3.HttpUrl;

/**
 * Forwards HTTP sessions to the endpoint log, tagged with the current shared sequence state.
 */
class PriorityPaymentsLogger implements LoggingInterceptor.Logger {


    @Override
    public final void log(HTTPSession session) {
        PriorityPaymentsEndpoint.log.recordHttpSession(session, PriorityPaymentsEndpoint.sequenceState);
    }

    @Override
    public final boolean shouldDiscardRequestBody(HttpUrl url, String body) {
        // Drops the body of payment requests, which carry the card account data, so card data is
        // not recorded. The second argument is the content type, not the body.
        return url.encodedPath().endsWith("/payment");
    }
}
