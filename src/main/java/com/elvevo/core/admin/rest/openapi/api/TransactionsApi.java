package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;

import java.util.Date;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Transaction listing requests.
 */
public interface TransactionsApi {
    /**
     * Lists transactions matching the given filters.
     * @param terminal The terminal
     * @param afterDate Earliest date of the range
     * @param beforeDate Latest date of the range
     * @param batchType Type of batch
     * @param settlementDate Settlement date
     * @param resourceType Type of resource
     * @param orderId Order ID
     * @param uniqueReference The reference of the payment
     * @param operator Operator
     * @param customerName Customer name
     * @param panFirstSix The first 6 digits of the card number
     * @param panLastFour The last 4 digits of the card number
     * @param statusGroup The payment status group
     * @param pageSize The number of records per page
     * @param next The record the listing starts from
     * @return Call&lt;TransactionPaginatedResult&gt;
     */
    @GET("api/v1/transaction/transactions")
    Call<TransactionPaginatedResult> listTransactions(@Query("terminal") String terminal, @Query("afterDate") Date afterDate, @Query("beforeDate") Date beforeDate, @Query("batchType") String batchType, @Query("settlementDate") String settlementDate, @Query("resourceType") String resourceType, @Query("orderId") String orderId, @Query("uniqueReference") String uniqueReference, @Query("operator") String operator, @Query("customerName") String customerName, @Query("panFirstSix") String panFirstSix, @Query("panLastFour") String panLastFour, @Query("statusGroup") String statusGroup, @Query("pageSize") Integer pageSize, @Query("next") String next);

}
