package com.elvevo.core.admin;

import java.util.TimerTask;

/**
 * If this task is scheduled on a Timer, the exception thrown by run cancels that Timer's thread.
 */
class TerminalHealthTask extends TimerTask {

    @Override
    public final void run() {
        // Only fetches the logger instance; the returned value is not used.
        AdminLogger.getInstance();
        // No health check is performed; running the task raises a NullPointerException
        throw null;
    }
}
