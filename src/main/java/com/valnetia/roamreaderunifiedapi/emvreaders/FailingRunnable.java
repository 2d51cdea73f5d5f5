package com.valnetia.roamreaderunifiedapi.emvreaders;

/**
 * Runnable whose body always throws a NullPointerException.
 */
class FailingRunnable implements Runnable {
    /**
     * final, so subclasses keep the throwing body.
     */
    @Override
    public final void run() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
