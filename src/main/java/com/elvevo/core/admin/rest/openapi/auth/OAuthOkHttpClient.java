/*
 * Lets the OAuth client send its requests through OkHttp. execute turns an OAuthClientRequest and
 * its header map into an OkHttp request and runs it synchronously. It then hands the body text,
 * content type, status code and headers to OAuthClientResponseFactory, which builds the requested
 * response class. A Content-Type entry is not copied as a header; it becomes the media type of the
 * body. I/O failures surface as OAuthSystemException.
 */
package com.elvevo.core.admin.rest.openapi.auth;

import org.apache.oltu.oauth2.client.HttpClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthClientResponse;
import org.apache.oltu.oauth2.client.response.OAuthClientResponseFactory;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the OAuth client's requests through OkHttp.
 */
public class OAuthOkHttpClient implements HttpClient {
    /**
     * One client is created per instance and reused for every execute call.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public <T extends OAuthClientResponse> T execute(OAuthClientRequest request, Map<String, String> headers,
                                                     String requestMethod, Class<T> responseClass)
            throws OAuthSystemException, OAuthProblemException {
        Request.Builder builder = new Request.Builder().url(request.getLocationUri());
        MediaType mediaType = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // The match is case-insensitive, and the media type stays null when no such entry
                // exists.
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    mediaType = MediaType.parse(header.getValue());
                } else {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        // A request without a body is sent with a null body, and the method string is passed as
        // given.
        builder.method(requestMethod, request.getBody() == null ? null : RequestBody.create(request.getBody(), mediaType));

        // Try-with-resources closes the response once its body has been read into a string.
        try (Response response = client.newCall(builder.build()).execute()) {
            return OAuthClientResponseFactory.createCustomResponse(response.body().string(), response.header("Content-Type"),
                    response.code(), response.headers().toMultimap(), responseClass);
        } catch (IOException e) {
            throw new OAuthSystemException(e);
        }
    }

    @Override
    public void shutdown() {
        // The OkHttp client holds nothing that needs closing
    }
}
