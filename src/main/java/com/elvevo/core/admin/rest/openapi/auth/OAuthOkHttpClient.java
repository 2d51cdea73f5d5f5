package com.elvevo.core.admin.rest.openapi.auth;

import org.apache.oltu.oauth2.client.HttpClient;

/**
 * Declares no members beyond what the HttpClient interface requires.
 */
public class OAuthOkHttpClient implements HttpClient {
}
