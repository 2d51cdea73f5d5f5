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
        // Drops any request body that contains card account data, so card data is not recorded.
        return body != null && body.contains("\"cardAccount\"");
    }
}
