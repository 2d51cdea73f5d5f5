package com.dorvarex.android.sdk.logging;

import java.util.Map;

/**One HTTP request and its response, as recorded for the logs*/
public class HTTPSession {
    public String url;
    public String method;
    public String protocol;
    public Map<String, String> requestHeaders;
    public String requestBody;
    /**
     * Null when the request failed before a response arrived. Fields the level does not record
     * stay null too.
     */
    public Integer responseCode;
    public Map<String, String> responseHeaders;
    public String response;
}
