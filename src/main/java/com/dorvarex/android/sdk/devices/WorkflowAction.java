package com.dorvarex.android.sdk.devices;

/**
 * One step of a Workflow.
 */
public abstract class WorkflowAction {
    public abstract void execute();

    /**
     * Both methods return nothing, so results must reach callers through listeners.
     */
    public abstract void cancel();
}
