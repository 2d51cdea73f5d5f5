/*
 * Carries a cloud command for the terminal and reports its progress back. Each state method sets
 * status, and on failure also the reason, then hands the whole message to the shared
 * CloudPosTerminalMessageQueue, which updates it in the cloud.
 */
package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.util.PostProcessingTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

public class CloudPosTerminalMessage extends CloudPosEntity {
    public String type;
    public String status;
    public String message;
    public String title;
    public String reason;
    public CloudPosTerminal terminal;
    public CloudPosTerminalUser operator;
    @JsonAdapter(PostProcessingTypeAdapterFactory.class)
    public AnyPayTransaction transaction;

    public String terminalUUID;

    public String transactionUUID;

    public boolean selfDestruct;

    private boolean force;

    public void accept() {
        status = "RECEIVED";
        updateMessageOnCloud();
    }

    public void acceptAwaitingResponse() {
        status = "AWAITING_RESPONSE";
        updateMessageOnCloud();
    }

    public void dispatchResponse() {
        // Refuses a message whose status is still null, QUEUED or SENT, so a response goes out
        // only after a status method has moved the message on.
        if (this.status == null || this.status.equalsIgnoreCase("QUEUED") || this.status.equalsIgnoreCase("SENT"))
            throw new RuntimeException("Invalid message status of " + this.status + ".  Cannot dispatch.");

        updateMessageOnCloud();
    }

    public void fail(MeaningfulError error) {
        status = "FAILED";
        reason = error.toString();
        updateMessageOnCloud();
    }

    public void finished() {
        status = "COMPLETED";
        updateMessageOnCloud();
    }

    public void reject() {
        status = "REJECTED";
        updateMessageOnCloud();
    }

    private void updateMessageOnCloud() {
        CloudPosTerminalMessageQueue q = CloudPosTerminalMessageQueue.getInstance();
        q.updateMessageOnCloud(this);
    }
}
