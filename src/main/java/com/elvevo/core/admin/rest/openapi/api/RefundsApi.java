package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Refund requests.
 */
public interface RefundsApi {
    /**
     * Creates a refund.
     * @param body The refund request
     * @return Call&lt;Refund&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/transaction/refunds")
    Call<Refund> createRefund(@Body RefundRequest body);


    /**
     * Fetches a refund.
     * @param uniqueReference The reference of the refund
     * @return Call&lt;Refund&gt;
     */
    @GET("api/v1/transaction/refunds/{uniqueReference}")
    Call<Refund> getRefund(@Path("uniqueReference") String uniqueReference);


    /**
     * Reverses a refund.
     * @param uniqueReference The reference of the refund
     * @return Call&lt;Refund&gt;
     */
    @PATCH("api/v1/transaction/refunds/{uniqueReference}/reverse")
    Call<Refund> reverseRefund(@Path("uniqueReference") String uniqueReference);

}
