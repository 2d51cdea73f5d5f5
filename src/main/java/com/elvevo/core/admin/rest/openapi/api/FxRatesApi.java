package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.DccRate;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * FX rate requests.
 */
public interface FxRatesApi {
    /**
     * Sends an FX rates inquiry.
     * @param body The DCC rates inquiry request
     * @return Call&lt;DccRate&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/transaction/dcc/fxRates")
    Call<DccRate> fetchFxRates(@Body DccRatesInquiryRequest body);

}
