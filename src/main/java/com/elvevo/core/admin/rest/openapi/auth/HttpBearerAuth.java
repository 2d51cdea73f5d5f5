/*
 * Adds a bearer Authorization header to outgoing OkHttp requests as an interceptor. A request that
 * already carries an Authorization header, or any request while token is null, passes through
 * unchanged. Otherwise intercept copies the request and adds the scheme, normalized to "Bearer",
 * then a space and the token.
 */
package com.elvevo.core.admin.rest.openapi.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpBearerAuth implements Interceptor {
    public final String scheme;
    /**
     * This field is public and mutable and is read on every intercepted request, so a token set
     * later applies to the calls that follow.
     */
    public String token;

    public HttpBearerAuth() {
        this.scheme = "bearer";
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The request being sent down the chain.
        Request request = chain.request();
        // Only add the header when the request has none yet
        if (request.header("Authorization") == null) {
            if (this.token != null) {
                Request.Builder newBuilder = request.newBuilder();
                StringBuilder sb = new StringBuilder();
                String prefix = this.scheme;
                if (prefix != null) {
                    // Any casing of "bearer" becomes "Bearer"; with token "abc" the header is
                    // "Bearer abc".
                    if ("bearer".equalsIgnoreCase(prefix)) {
                        prefix = "Bearer";
                    }
                    prefix = prefix.concat(" ");
                } else {
                    prefix = "";
                }
                sb.append(prefix);
                sb.append(this.token);
                newBuilder.addHeader("Authorization", sb.toString());
                request = newBuilder.build();
            }
        }
        // Returns the response for the original request or for the copy with the header.
        return chain.proceed(request);
    }
}
