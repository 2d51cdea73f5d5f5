/*
 * Background job that sends a stored transaction to the cloud API. It reads the id from the input
 * data, loads the transaction from the Database and calls CloudAPI.updateTransactionWithUUID. The
 * outcome is delivered later through the listener, which completes the returned future: success on
 * completion, retry on timeout or network errors (rescheduled with Housekeeper's linear backoff),
 * and failure otherwise, which ends the work without further attempts.
 */
package com.dorvarex.android.sdk.services;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.persistence.Database;
import com.google.common.util.concurrent.ListenableFuture;

public class UpdateTransactionWorker extends ListenableWorker {
    public UpdateTransactionWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // A SettableFuture is needed because the result arrives in a callback after startWork
        // returns; it sits in androidx.work.impl, hence the RestrictedApi suppression.
        final SettableFuture<Result> future = SettableFuture.create();
        String transactionId = getInputData().getString("TransactionID");
        final AnyPayTransaction data = (AnyPayTransaction) Database.getInstance().fetch(transactionId);

        CloudAPI.updateTransactionWithUUID(Terminal.getInstance(), data, new RequestListener<Void>() {
            @Override
            public void onRequestComplete(Void result) {
                notifySuccess();
            }
            @Override
            public void onRequestFailed(MeaningfulError error) {
                if(error.isTimeoutOrNetworkError()) {
                    future.set(Result.retry());
                }
                else {
                    future.set(Result.failure());
                }
            }

            private void notifySuccess() {
                future.set(Result.success());
            }
        });

        return future;
    }

}
