package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.MeaningfulMessageListener;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.transactions.listener.TransactionListener;

/**
 * TransactionWorkflows are similar to events, being raised to allow the handler to proceed to the
 * next step in the transaction process.
 *
 * Note: each TransactionWorkflow event holds a single listener; registering a new one replaces the old one.
 */

public abstract class TransactionWorkflow extends Workflow {

    /**
     * Each event holds one listener; the on... setters replace it and return this so calls can be
     * chained.
     */
    protected MeaningfulMessageListener notificationEventListener;
    protected GenericEventListener transactionCompleteListener;
    protected MeaningfulErrorListener transactionFailedListener;
    protected GenericEventListener signatureRequiredListener;
    protected ActionStatus status = ActionStatus.IDLE;

    /**
     * The Transaction this workflow is for
     */
    public Transaction transaction;

    public transient LogStream log = LogStream.withContext(TransactionWorkflow.class.getSimpleName()).withType("device");

    public TransactionWorkflow(Transaction transaction){
        this.transaction = transaction;
    }

    // whether the workflow can currently be cancelled
    public abstract boolean isCancellable();

    public void fireNotificationEvent(MeaningfulMessage message) {
        // Logs every notification, even when no listener is registered. message.toString() means a
        // null message throws here.
        log.debugWithParams("", "descriptor", TransactionSequenceState.READER_EVENT.getValue(), "displayText",
                message.toString());
        if(notificationEventListener != null) {
            notificationEventListener.onMessage(message);
        }
    }

    /**
     * onNotificationEvent allows a user to be notified when the SDK has a message for them
     * @param notificationEventListener a listener that will be notified
     * @return this
     */
    public TransactionWorkflow onNotificationEvent(MeaningfulMessageListener notificationEventListener) {
        this.notificationEventListener = notificationEventListener;
        return this;
    }

    /**
     * onSignatureRequired allows a user to subscribe when a signature is required for
     * transaction authorization.
     * @param signatureRequiredListener a listener that will be notified
     * @return this
     */
    public TransactionWorkflow onSignatureRequired(GenericEventListener signatureRequiredListener) {
        this.signatureRequiredListener = signatureRequiredListener;
        return this;
    }

    /**
     * onTransactionComplete is for general reporting on overall transaction status.  It is NOT specific to the individual
     * steps where transaction cannot continue without a user response.
     * @param transactionCompleteListener a listener that will be notified
     * @return this
     */
    public TransactionWorkflow onTransactionComplete(GenericEventListener transactionCompleteListener) {
        this.transactionCompleteListener = transactionCompleteListener;
        return this;
    }

    /**
     * onTransactionFailed is for general reporting on overall transaction status.  It is NOT specific to the individual
     * steps where transaction cannot continue without a user response.
     * @param transactionFailedListener
     */
    public TransactionWorkflow onTransactionFailed(MeaningfulErrorListener transactionFailedListener) {
        this.transactionFailedListener = transactionFailedListener;
        return this;
    }

    public void fireSignatureRequired() {
        // With no handler, the signature step is skipped and the transaction completes straight
        // away.
        if(signatureRequiredListener == null) {
            log.warning("EMVWorkflow-->fireSignatureRequired-->no handler registered.");
            fireTransactionComplete();
        } else {
            // nextAction is set before the handler is called, so the handler can call proceed() to
            // run the update.
            nextAction = updateTransaction();
            log.warnIf(nextAction == null, "EMVWorkflow-->fireSignatureRequired-->no next action registered.");
            signatureRequiredListener.onEvent();
        }
    }

    public void fireTransactionComplete() {
        // Status is set before the listener runs, so the listener sees COMPLETED.
        status = ActionStatus.COMPLETED;
        if(transactionCompleteListener != null) {
            transactionCompleteListener.onEvent();
        }
    }

    public void fireTransactionFailed(MeaningfulError error) {
        // Failure is logged and forwarded, but status is left unchanged.
        log.error(error);
        if(transactionFailedListener != null) {
            transactionFailedListener.onError(error);
        }
    }

    /**
     * Creates an action that updates the transaction and then completes the workflow.
     * @return WorkflowAction that will update the transaction.
     */
    public WorkflowAction updateTransaction() {
        // The action requires the transaction to be an AnyPayTransaction. Both update callbacks
        // end by firing transaction complete, and cancel does nothing.
        return new WorkflowAction() {
            @Override
            public void execute() {
                ((AnyPayTransaction)transaction).update(new TransactionListener() {
                    /**
                     * Event that is fired on successful transaction update.
                     */
                    @Override
                    public void onTransactionCompleted() {
                        fireTransactionComplete();
                    }

                    /**
                     * Event that is fired when a transaction update fails.
                     * @param error
                     */
                    @Override
                    public void onTransactionFailed(MeaningfulError error) {
                        fireTransactionComplete();
                    }
                });
            }

            @Override
            public void cancel() {
            }
        };
    }

    public Transaction getTransaction() { return transaction; }
}
