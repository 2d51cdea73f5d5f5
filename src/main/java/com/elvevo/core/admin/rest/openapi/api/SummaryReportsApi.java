package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.ClosedBatchPaginatedResult;
import com.elvevo.core.admin.rest.openapi.model.TransactionPaginatedResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Terminal summary report requests.
 */
public interface SummaryReportsApi {
    /**
     * Lists the closed batches of a terminal in a date range.
     * @param terminal The terminal
     * @param startDate Start of the date range
     * @param endDate End of the date range
     * @param pageSize The number of records per page
     * @param next The record the listing starts from
     * @return Call&lt;ClosedBatchPaginatedResult&gt;
     */
    @GET("api/v1/reporting/terminals/{terminal}/batches/closed")
    Call<ClosedBatchPaginatedResult> listClosedBatches(@Path("terminal") String terminal, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("pageSize") Integer pageSize, @Query("next") String next);


    /**
     * Lists the transactions of a closed batch.
     * @param terminal The terminal
     * @param uniqueReference The reference of the batch
     * @param pageSize The number of records per page
     * @param next The record the listing starts from
     * @return Call&lt;TransactionPaginatedResult&gt;
     */
    @GET("api/v1/reporting/terminals/{terminal}/batches/{uniqueReference}/closed/transactions")
    Call<TransactionPaginatedResult> listBatchTransactions(@Path("terminal") String terminal, @Path("uniqueReference") String uniqueReference, @Query("pageSize") Integer pageSize, @Query("next") String next);

}
