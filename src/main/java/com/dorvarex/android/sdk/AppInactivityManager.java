package com.dorvarex.android.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires {@linkplain #inactivityTimeoutHandler} after the specified number of minutes of inactivity
 */
public class AppInactivityManager {
    /**
     * All state is static and shared process-wide; the Timer becomes null after killCountdownTimer
     * until restarted.
     */
    protected static Timer inactivityTimer = new Timer();
    protected static int inactivityTimeoutInterval = 0;
    protected static GenericEventListener inactivityTimeoutHandler;
    protected static Date lastActivity;
    public static boolean isMonitoringUserInactivity = false;

    /**
     * Static utility, not instantiable
     */
    private AppInactivityManager() {
    }

    /*
     * Call the inactivity handler on the main thread
     */
    private static void fireInactivityTimeout() {
        try {
            if (inactivityTimeoutHandler != null) {
                // Timer callbacks run on the Timer thread, so the handler is posted to the main
                // looper.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // Rechecked at run time in case the handler was cleared between posting
                        // and running.
                        if (inactivityTimeoutHandler != null) {
                            inactivityTimeoutHandler.onEvent();
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Check if the app has timed out from user inactivity.
     *
     * @return Returns true if {@linkplain #inactivityTimeoutInterval} has elapsed since last activity
     */
    public static boolean hasTimedOut() {
        // An interval of 0 means no timeout, so this never reports timed out in that case.
        if (lastActivity != null && inactivityTimeoutInterval != 0) {
            if ((new Date().getTime() - lastActivity.getTime()) > inactivityTimeoutInterval)
                return true;
        }

        return false;
    }

    /**
     * Stop the inactivity timer
     */
    public static void killCountdownTimer() {
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
    }

    public static void onUserInteraction() {
        //check if we've timed out first
        if (hasTimedOut() && isMonitoringUserInactivity) {
            fireInactivityTimeout();
        }

        //reset the timer state
        lastActivity = new Date();
        // Each interaction restarts the countdown from now, but only while monitoring is on.
        killCountdownTimer();
        if (isMonitoringUserInactivity) {
            startCountdownTimer();
        }
    }

    /**
     * @param inactivityTimeoutMinutes the length of timeout in minutes
     * @param inactivityTimeoutHandler called when the timeout elapses
     */
    public static void setInactivityTimeout(int inactivityTimeoutMinutes, GenericEventListener inactivityTimeoutHandler) {
        // Replacing the handler is allowed; only a warning is logged.
        Logger.warnIf(AppInactivityManager.inactivityTimeoutHandler != null, "Inactivity handler already exists.  Replacing with new handler");

        setInactivityTimeout(inactivityTimeoutMinutes);
        AppInactivityManager.inactivityTimeoutHandler = inactivityTimeoutHandler;
    }

    /**
     * Start counting down the inactivity {@linkplain #inactivityTimeoutInterval}
     */
    public static void startCountdownTimer() {
        killCountdownTimer();

        // A zero or negative interval schedules nothing, leaving only the killed timer.
        if (inactivityTimeoutInterval > 0) {
            //start a new timer that will fire an event after the specified time has elapsed
            inactivityTimer = new Timer();
            inactivityTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            AppInactivityManager.fireInactivityTimeout();
                        }
                    },
                    inactivityTimeoutInterval);
        }
    }

    /**
     * Start user inactivity monitoring, restarts {@linkplain #inactivityTimer}
     */
    public static void startMonitoringAppInactivity() {
        // Without a handler, monitoring is never enabled and this call does nothing.
        if (inactivityTimeoutHandler != null) {
            isMonitoringUserInactivity = true;
            startCountdownTimer();
        }
    }

    /**
     * Stop inactivity monitoring and the inactivity timer
     */
    public static void stopMonitoringAppInactivity() {
        isMonitoringUserInactivity = false;
        killCountdownTimer();
    }

    /**
     * Sets the amount of time it takes for the app to timeout with inactivity
     *
     * @param inactivityTimeoutMinutes the length of timeout
     */
    public static void setInactivityTimeout(int inactivityTimeoutMinutes) {
        // Minutes to milliseconds, e.g. 5 gives 300000; int math overflows above about 35791
        // minutes.
        inactivityTimeoutInterval = inactivityTimeoutMinutes * 60 * 1000;
        // Zero disables the timeout, so any running countdown is stopped at once.
        if (inactivityTimeoutMinutes == 0) {
            AppInactivityManager.killCountdownTimer();
        }
    }
}
