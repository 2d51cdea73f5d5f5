package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.CapturePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.Payment;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.Refund;
import com.elvevo.core.admin.rest.openapi.model.RefundPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.ReversePaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.UpdatePaymentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Payment requests.
 */
public interface PaymentsApi {
    /**
     * Captures a payment.
     * @param uniqueReference The reference of the payment
     * @param body The capture request
     * @return Call&lt;Payment&gt;
     */
    @Headers("Content-Type:application/json")
    @PATCH("api/v1/transaction/payments/{uniqueReference}/capture")
    Call<Payment> capturePayment(@Path("uniqueReference") String uniqueReference, @Body CapturePaymentRequest body);


    /**
     * Fetches a payment.
     * @param uniqueReference The reference of the payment
     * @return Call&lt;Payment&gt;
     */
    @GET("api/v1/transaction/payments/{uniqueReference}")
    Call<Payment> getPayment(@Path("uniqueReference") String uniqueReference);


    /**
     * Updates a payment.
     * @param uniqueReference The reference of the payment
     * @param body The update request
     * @return Call&lt;Payment&gt;
     */
    @Headers("Content-Type:application/json")
    @PATCH("api/v1/transaction/payments/{uniqueReference}")
    Call<Payment> updatePayment(@Path("uniqueReference") String uniqueReference, @Body UpdatePaymentRequest body);


    /**
     * Refunds a payment.
     * @param uniqueReference The reference of the payment
     * @param body The refund request
     * @return Call&lt;Refund&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/transaction/payments/{uniqueReference}/refunds")
    Call<Refund> refundPayment(@Path("uniqueReference") String uniqueReference, @Body RefundPaymentRequest body);


    /**
     * Creates a payment.
     * @param body The payment request
     * @return Call&lt;Payment&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("api/v1/transaction/payments")
    Call<Payment> createPayment(@Body PaymentRequest body);


    /**
     * Reverses a payment.
     * @param uniqueReference The reference of the payment
     * @param body The reversal request
     * @return Call&lt;Payment&gt;
     */
    @PATCH("api/v1/transaction/payments/{uniqueReference}/reverse")
    Call<Payment> reversePayment(@Path("uniqueReference") String uniqueReference, @Body ReversePaymentRequest body);

}
