package com.bbpos.bbdevice;

public final class ControllerTask2 implements Runnable {

    public final ReaderController owner;
    public final int taskId;

    public ControllerTask2(ReaderController owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // taskId 0 starts the worker; any other id stops it.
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
