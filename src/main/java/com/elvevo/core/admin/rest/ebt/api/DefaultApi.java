package com.elvevo.core.admin.rest.ebt.api;

import com.elvevo.core.admin.rest.ebt.model.EbtSummaryReport;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DefaultApi {
    /**
     * Get EBT Summary Report by Criterion
     *
     * @param terminal        terminalId
     * @param settlementDate  The date of settlement.
     * @param criterionType   Query parameter indicating the criterion type: MERCHANT, DEVICE or OPERATOR.
     * @param criterionValue  Query parameter indicating the criterion value.
     * @return {@link EbtSummaryReport}
     */
    @GET("api/v1/reporting/ebt/summary")
    Call<EbtSummaryReport> getEbtSummaryReport(@Query("terminal") String terminal, @Query("settlementDate") String settlementDate,
                                               @Query("criterionType") String criterionType, @Query("criterionValue") String criterionValue);
}
