package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.Balance;
import com.elvevo.core.admin.rest.openapi.model.BalanceInquiryRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Card balance requests.
 */
public interface CardsApi {
    /**
     * Sends a balance inquiry for a card.
     * @param body The balance inquiry request
     * @return Call&lt;Balance&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/customer/cards/balance")
    Call<Balance> inquireBalance(@Body BalanceInquiryRequest body);

}
