/*
 * Schedules background WorkManager jobs that void or update a stored transaction by its id once a
 * network connection is available. Both methods return without scheduling when the endpoint
 * provider is "pps" in any letter case, or when gacBool for "scheduleVoidOnFailure" yields false.
 * Each job is enqueued as unique work named from the transaction id plus a suffix with the KEEP
 * policy, so repeat calls for the same id while a job is pending or running are dropped. The id
 * travels to the worker under the "TransactionID" input key.
 */
package com.dorvarex.android.sdk.services;

import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dorvarex.android.sdk.Terminal;

import java.util.concurrent.TimeUnit;

public class Housekeeper {
    private static Housekeeper thisInstance;
    public static boolean isRunning = false;
    private WorkManager mWorkManager;

    private Housekeeper() {
        // The no-argument getInstance() returns the default WorkManager, so WorkManager must
        // already be initialized when the singleton is first created.
        mWorkManager = WorkManager.getInstance();
    }

    /**
     * Creates the single instance lazily on the first call and returns the same one afterwards.
     */
    public static Housekeeper getInstance() {
        if(thisInstance == null) {
            thisInstance = new Housekeeper();
        }

        return thisInstance;
    }

    public void queueReversal(String transactionId) {
        String endpoint = Terminal.getInstance().getEndpoint().getProvider();
        if(endpoint.equalsIgnoreCase("pps")) {
            return;
        }

        // Boolean.TRUE is passed as the second argument; a false result stops scheduling.
        Boolean out = Terminal.gacBool("scheduleVoidOnFailure", Boolean.TRUE);
        if(!out) return;
        // For example, id "abc" gives "abcVOID_TRANSACTION"; the suffix keeps void and update jobs
        // for one id from colliding.
        String uniqueName = transactionId + "VOID_TRANSACTION";

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // With LINEAR backoff of 30 seconds, each Result.retry() waits 30 seconds times the
        // attempt count: 30, 60, 90 seconds and so on.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VoidTransactionWorker.class).
                setInitialDelay(1, TimeUnit.SECONDS).
                addTag("VOID_TRANSACTION").
                setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS);


        Data.Builder dataBuilder = new Data.Builder();
        // An empty or null id leaves out the key, so the worker reads null for "TransactionID".
        if (!TextUtils.isEmpty(transactionId)) {
            dataBuilder.putString("TransactionID", transactionId);
        }
        builder.setInputData(dataBuilder.build());

        builder.setConstraints(constraints);

        OneTimeWorkRequest workRequest = builder.build();
        // KEEP ignores this request if unfinished work with the same name exists.
        mWorkManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, workRequest);

    }

    public void updateTransaction(String transactionId) {
        String endpoint = Terminal.getInstance().getEndpoint().getProvider();
        if(endpoint.equalsIgnoreCase("pps")) {
            return;
        }

        Boolean out = Terminal.gacBool("scheduleVoidOnFailure", Boolean.TRUE);
        if(!out) return;
        String uniqueName = transactionId + "UPDATE_TRANSACTION";

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // Same scheduling as queueReversal, but with a 2-second initial delay and the update
        // worker.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UpdateTransactionWorker.class).
                setInitialDelay(2, TimeUnit.SECONDS).
                addTag("UPDATE_TRANSACTION").
                setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS);


        Data.Builder dataBuilder = new Data.Builder();
        if (!TextUtils.isEmpty(transactionId)) {
            dataBuilder.putString("TransactionID", transactionId);
        }
        builder.setInputData(dataBuilder.build());

        builder.setConstraints(constraints);

        OneTimeWorkRequest workRequest = builder.build();
        mWorkManager.enqueueUniqueWork(uniqueName, ExistingWorkPolicy.KEEP, workRequest);

    }
}
