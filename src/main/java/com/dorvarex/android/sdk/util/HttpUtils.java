package com.dorvarex.android.sdk.util;

/**HTTP helpers for the logs*/
public class HttpUtils {
    /**As httpStatusCodeToString(int); a code that is not a number is returned as it is*/
    public static String httpStatusCodeToString(String code) {
        // A null code makes trim throw; the catch then returns null.
        try {
            // trim lets " 404 " parse. Text outside the int range fails to parse and comes back
            // unchanged.
            return httpStatusCodeToString(Integer.parseInt(code.trim()));
        } catch (Exception e) {
            return code;
        }
    }

    /**The reason phrase of an HTTP status code, e.g. 404 gives "Not Found"*/
    public static String httpStatusCodeToString(int code) {
        switch (code) {
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 408: return "Request Timeout";
            case 409: return "Conflict";
            case 422: return "Unprocessable Entity";
            case 429: return "Too Many Requests";
            case 500: return "Internal Server Error";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            case 504: return "Gateway Timeout";
            // Codes not listed fall back to their number, so 418 gives "HTTP 418".
            default: return "HTTP " + code;
        }
    }
}
