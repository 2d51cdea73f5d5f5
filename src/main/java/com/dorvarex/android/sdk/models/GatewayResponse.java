/*
 * Common view of a gateway's answer: approval flags and code, approved amount, text, ID, status,
 * EMV data that may throw, and a JSON form.
 */
package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.util.Amount;
import com.google.gson.JsonElement;

/**What a payment gateway answered to a transaction*/
public interface GatewayResponse {
    boolean isApproved();

    boolean isPartiallyApproved();

    String getApprovalCode();

    Amount getApprovedAmount();

    String getResponseText();

    String getID();

    String getStatus();

    String getEmvPayload() throws Exception;

    JsonElement toSecureObject();
}
