/*
 * Describes a filtered query for past transactions by page size, page number, order id, open or
 * closed batch and a start and end date. The constructor stores every filter, then the secret, and
 * hashes last, so the digest covers the values given at construction. Request.calcHash then wraps
 * the collected fields with the date time and the secret.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class FetchTransactionRequest
        extends Request {

    private Integer count;

    private String endDate;

    private Boolean isClosedBatch;

    private Boolean isOpenBatch;

    private String orderId;

    private Integer page;

    private String startDate;

    public FetchTransactionRequest (Integer count, Integer page, String orderId, Boolean isClosedBatch, Boolean isOpenBatch, String startDate, String endDate, String secret) {
        this.count = count;
        this.endDate = endDate;
        this.isClosedBatch = isClosedBatch;
        this.isOpenBatch = isOpenBatch;
        this.orderId = orderId;
        this.page = page;
        this.startDate = startDate;
        // The secret must be in place before calcHash runs, because Request.calcHash appends it to
        // the hash input.
        setSecret(secret);
        calcHash();
    }

    @Override
    public String calcHash () {
        // Fields go in by alphabetical name, so the count comes first and the start date last;
        // keep this order or the hash input changes.
        appendIntegerToHash(this.count);
        appendStringToHash(this.endDate);
        appendBooleanToHash(this.isClosedBatch);
        appendBooleanToHash(this.isOpenBatch);
        appendStringToHash(this.orderId);
        appendIntegerToHash(this.page);
        appendStringToHash(this.startDate);
        return super.calcHash();
    }

    public Boolean getClosedBatch() {
        return this.isClosedBatch;
    }

    public Integer getCount() {
        return this.count;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public Boolean getOpenBatch() {
        return this.isOpenBatch;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public Integer getPage() {
        return this.page;
    }

    public String getStartDate() {
        return this.startDate;
    }

    /**
     * Setters only change the field; the digest computed in the constructor is not refreshed.
     */
    public void setClosedBatch(Boolean isClosedBatch) {
        this.isClosedBatch = isClosedBatch;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOpenBatch(Boolean isOpenBatch) {
        this.isOpenBatch = isOpenBatch;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}
