/*
 * Records each OkHttp call as one HTTPSession. intercept first fills in the URL, method and
 * protocol, then adds headers and bodies as the level allows. It then proceeds down the chain and
 * adds the response code, headers and body. The session goes to the Logger once per call,
 * including when the call fails. Because the level is volatile, a setLevel call from another
 * thread applies to the next call.
 */
package com.dorvarex.android.sdk.logging;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * OkHttp interceptor that records each request and its response as an HTTPSession and hands it
 * to a Logger. The level says how much is recorded.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        /**Nothing is recorded*/
        NONE,
        /**Request line and response code*/
        BASIC,
        /**Also the headers*/
        HEADERS,
        /**Also the bodies*/
        BODY
    }

    public interface Logger {
        void log(HTTPSession session);

        /**Lets the logger leave a request body out of the record (e.g. card data)*/
        boolean shouldDiscardRequestBody(HttpUrl url, String contentType);
    }

    /**
     * Caps the response body copy at 1,048,576 bytes.
     */
    private static final long MAX_BODY_BYTES = 1024 * 1024;

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE no session is built and the request passes through untouched.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        HTTPSession session = new HTTPSession();
        session.url = request.url().toString();
        session.method = request.method();
        Connection connection = chain.connection();
        // A null connection is recorded as HTTP/1.1.
        session.protocol = (connection != null ? connection.protocol() : Protocol.HTTP_1_1).toString();
        RequestBody requestBody = request.body();
        if (logHeaders) {
            session.requestHeaders = toMap(request.headers());
        }
        if (logBody && requestBody != null) {
            MediaType contentType = requestBody.contentType();
            // The logger gets the URL and the content type (null when the body declares none) and
            // can keep the body out of the record; a kept body is read as UTF-8 whatever its type.
            if (!logger.shouldDiscardRequestBody(request.url(), contentType != null ? contentType.toString() : null)) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                session.requestBody = buffer.readUtf8();
            }
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            session.response = "<-- HTTP FAILED: " + e;
            logger.log(session);
            throw e;
        }

        session.responseCode = response.code();
        if (logHeaders) {
            session.responseHeaders = toMap(response.headers());
        }
        if (logBody && response.body() != null) {
            // peekBody copies at most MAX_BODY_BYTES and leaves the body unread for the caller, so
            // longer bodies are cut in the record.
            session.response = response.peekBody(MAX_BODY_BYTES).string();
        }
        logger.log(session);
        return response;
    }

    private static Map<String, String> toMap(Headers headers) {
        // LinkedHashMap keeps the header order; a repeated header name keeps only its last value.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }
}
