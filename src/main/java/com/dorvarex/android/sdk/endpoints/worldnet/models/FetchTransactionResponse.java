/*
 * Holds the results of a transaction query: a total count, a summary string and a list of
 * transactions. It has no part in hashing and no logic beyond its accessors.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;

import java.util.ArrayList;

public class FetchTransactionResponse {

    private Integer totalCount;

    private String totalSummary;

    private ArrayList<AnyPayTransaction> transactions;

    public FetchTransactionResponse() {

    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getTotalSummary() {
        return totalSummary;
    }

    /**
     * Returns the stored list itself, so the caller's changes to it show up here.
     */
    public ArrayList<AnyPayTransaction> getTransactions() {
        return this.transactions;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalSummary(String totalSummary) {
        this.totalSummary = totalSummary;
    }

    public void setTransactions(ArrayList<AnyPayTransaction> transactions) {
        this.transactions = transactions;
    }

}
