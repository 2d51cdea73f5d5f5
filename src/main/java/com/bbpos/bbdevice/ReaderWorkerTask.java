/*
 * Starts the owner's worker when taskId is 0 and stops it for any other taskId, so one class
 * handles both directions.
 */
package com.bbpos.bbdevice;

public final class ReaderWorkerTask implements Runnable {

    public final ReaderController owner;
    public final int taskId;

    public ReaderWorkerTask(ReaderController owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                owner.worker.start();
                break;
            default:
                owner.worker.stop();
                break;
        }
    }
}
