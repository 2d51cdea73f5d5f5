package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.Date;
import java.util.HashMap;

/**
 * A payment gateway that transactions are submitted to. The terminal keeps its endpoint in its
 * configuration, so implementations are stored and read back with Gson.
 */
public interface Endpoint {
    /**Whether a swipe without track 2 data may be sent*/
    Boolean allowMSRWithoutTrack2();

    /**
     * Implementations are saved by Gson under their field names, so renaming a field loses its
     * stored value.
     */
    void authenticate(AuthenticationListener listener);

    String getFlavor();

    String getProvider();

    String getUrl();

    void setUrl(String url);

    void submitTransaction(Transaction transaction, RequestListener<GatewayResponse> listener);

    void updateTransaction(Transaction transaction, RequestListener<GatewayResponse> listener);

    void fetchTransactions(int pageNumber, int pageSize, String transactionId, Date beginDate, Date endDate, RequestListener listener);

    /**The endpoint's settings without secrets, for logs*/
    HashMap<String, Object> toSecureObject();

    HashMap<String, Object> getMerchantDetails();
}
