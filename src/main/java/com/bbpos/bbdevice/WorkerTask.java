/*
 * Acts on a CommandSession. Mode 0 runs its process step. Any other mode shuts down its handler
 * and then wakes one thread waiting on waitLock.
 */
package com.bbpos.bbdevice;

public final class WorkerTask implements Runnable {
    public final int mode;
    public final CommandSession owner;

    public WorkerTask(final CommandSession owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int count = CommandSession.counter;
                owner.process();
                return;
            }
            default: {
                CommandSession session = owner;
                // Shutdown comes before the notify, so the woken thread finds the handler already
                // stopped.
                session.handler.shutdown();
                synchronized (session.waitLock) {
                    // notify must run while holding waitLock's monitor, or Object.notify throws
                    // IllegalMonitorStateException.
                    session.waitLock.notify();
                    return;
                }
            }
        }
    }

}
