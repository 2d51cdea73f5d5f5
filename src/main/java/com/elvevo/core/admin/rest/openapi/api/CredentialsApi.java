package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.SecureCredentials;
import com.elvevo.core.admin.rest.openapi.model.StoreCredentialsRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdateCredentialsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Stored customer credential requests.
 */
public interface CredentialsApi {
    /**
     * Deletes a stored credential.
     * @param merchantReference The reference of the credential
     * @param terminal The terminal the credential is associated with
     * @return Call&lt;Void&gt;
     */
    @DELETE("api/v1/customer/credentials/{merchantReference}")
    Call<Void> deleteCredentials(@Path("merchantReference") String merchantReference, @Query("terminal") String terminal);


    /**
     * Fetches a stored credential.
     * @param merchantReference The reference of the credential
     * @param terminal The terminal the credential is associated with
     * @return Call&lt;SecureCredentials&gt;
     */
    @GET("api/v1/customer/credentials/{merchantReference}")
    Call<SecureCredentials> getCredentials(@Path("merchantReference") String merchantReference, @Query("terminal") String terminal);


    /**
     * Stores a credential.
     * @param body The credential to store
     * @return Call&lt;SecureCredentials&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/customer/credentials")
    Call<SecureCredentials> storeCredentials(@Body StoreCredentialsRequest body);


    /**
     * Updates a stored credential.
     * @param merchantReference The reference of the credential
     * @param body The update request
     * @return Call&lt;SecureCredentials&gt;
     */
    @Headers("Content-Type:application/json")
    @PATCH("api/v1/customer/credentials/{merchantReference}")
    Call<SecureCredentials> updateCredentials(@Path("merchantReference") String merchantReference, @Body UpdateCredentialsRequest body);

}
