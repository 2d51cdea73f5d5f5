package com.bbpos.bbdevice;

/**
 * Owner of a reader worker, started and stopped through ReaderWorkerTask.
 */
abstract class ReaderController {
    /**
     * Must be set before a ReaderWorkerTask runs, because run calls it directly.
     */
    public Worker worker;

    public interface Worker {
        void start();

        void stop();
    }
}
