package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Token requests.
 */
public interface TokensApi {
    /**
     * Authenticates and returns the access token.
     * @param authorization The Authorization header value
     * @return Call&lt;AccessToken&gt;
     */
    @GET("api/v1/account/authenticate")
    Call<AccessToken> authenticate(@Header("Authorization") String authorization);

}
