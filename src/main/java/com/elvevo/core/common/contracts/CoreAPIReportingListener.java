/*
 * Callback contract, extending the error listener, for reporting results. Closed batch
 * transactions, closed batch summaries, transaction lists, single transactions, transaction
 * reports and the outcome of a close batch request each arrive through their own method, carrying
 * the matching response object.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreClosedBatchesDataResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreTransactionReports;
import com.elvevo.core.CoreTransactions;

public interface CoreAPIReportingListener extends CoreAPIErrorListener
{
    void onClosedBatchTransactionsResponse(CoreTransactions coreTransactions);

    void onTransactionReportRetrieved(CoreTransactionReports transactionReports);

    void onTransactionRetrieved(CoreResponse coreResponse);

    void onClosedBatchesSummaryResponse(CoreClosedBatchesDataResponse coreClosedBatchesDataResponse);

    void onTransactionListResponse(CoreTransactions coreTransactions);

    void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse);
}
