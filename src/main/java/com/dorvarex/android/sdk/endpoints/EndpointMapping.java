package com.dorvarex.android.sdk.endpoints;

/**Answer of the server's endpoint and registration services (callers only check that one came)*/
public class EndpointMapping {
}
