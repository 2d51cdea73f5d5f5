/*
 * Endpoint whose request methods report failure at once, on the calling thread, by wrapping
 * NotImplementedException in a MeaningfulError; it keeps only the url, and provider is "netsecure"
 * unless a subclass changes the field.
 */
package com.dorvarex.android.sdk.endpoints.netsecure;

import com.dorvarex.android.sdk.AuthenticationListener;
import com.dorvarex.android.sdk.Endpoint;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.Date;
import java.util.HashMap;

/**
 * The "netsecure" endpoint a terminal configuration can name. No gateway client of it is part of
 * this SDK, so every request fails with NotImplementedException.
 */
public class NetSecureEndpoint implements Endpoint {
    protected String provider = "netsecure";
    protected String url;

    @Override
    public Boolean allowMSRWithoutTrack2() {
        return false;
    }

    @Override
    public void authenticate(AuthenticationListener listener) {
        // Fails before any network use; the listener is called directly, so it must not be null.
        listener.onAuthenticationFailed(new MeaningfulError(new NotImplementedException()));
    }

    @Override
    public String getFlavor() {
        // No flavor is defined; callers get null.
        return null;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void submitTransaction(Transaction transaction, RequestListener<GatewayResponse> listener) {
        // Submit and update fail the same way, with no response object.
        listener.onRequestFailed(new MeaningfulError(new NotImplementedException()));
    }

    @Override
    public void updateTransaction(Transaction transaction, RequestListener<GatewayResponse> listener) {
        listener.onRequestFailed(new MeaningfulError(new NotImplementedException()));
    }

    @Override
    public void fetchTransactions(int pageNumber, int pageSize, String transactionId, Date beginDate, Date endDate, RequestListener listener) {
        listener.onRequestFailed(new MeaningfulError(new NotImplementedException()));
    }

    @Override
    public HashMap<String, Object> toSecureObject() {
        // Only the provider is exposed; the url is left out.
        HashMap<String, Object> data = new HashMap<>();
        data.put("provider", provider);
        return data;
    }

    @Override
    public HashMap<String, Object> getMerchantDetails() {
        // Returns null, not an empty map, so callers must check before reading details.
        return null;
    }
}
