/*
 * Holds a queued next action and the running current action; proceed moves the queued one to
 * current and runs it, and cancel stops the current one and clears both.
 */
package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.LogStream;

/**
 * Base class for workflows that run a sequence of WorkflowActions.
 */

public abstract class Workflow {

    protected WorkflowAction nextAction;
    protected WorkflowAction currentAction;

    protected transient LogStream logStream = LogStream.withContext(getClass().getSimpleName());

    public void cancel() {
        currentAction.cancel();
        nextAction = null;
        currentAction = null;
    }

    public abstract void execute();

    public void proceed() {
        if(nextAction != null) {
            currentAction = nextAction;
            // Clearing nextAction before execute lets the running action queue a follow-up through
            // setNextAction without it being wiped.
            nextAction = null;
            currentAction.execute();
        }
    }

    public void setNextAction(WorkflowAction nextAction) {
        this.nextAction = nextAction;
    }
}
