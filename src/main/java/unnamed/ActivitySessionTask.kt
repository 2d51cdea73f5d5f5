/*
 * Has two modes fixed by the constructor used, and run switches on taskKind. In a timeout task,
 * run fails the completer with a TimeoutException and then cancels the future. A session-change
 * task reads ActivityLifecycleTracker.f, sets it if it is null, and otherwise compares currentTime
 * with the value stored in its b field. Depending on that gap, it replaces f, increments its d, or
 * leaves f as it is. It then sets b to currentTime. The fields that belong to the other mode stay
 * null or zero.
 */
package unnamed

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.FacebookSdk
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger
import com.facebook.internal.FetchedAppSettingsManager
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.TimeoutException

/**
 * Either fails a future that did not complete in time, or updates the current
 * app events session when an activity is resumed.
 */
class ActivitySessionTask : Runnable {
    /**
     * Only the timeout constructor sets this field and completer. run uses !! on both, so a
     * timeout task needs both to be non-null.
     */
    val future: ListenableFuture<*>?
    val completer: CallbackToFutureAdapter.Completer<*>?
    val timeoutMillis: Long
    /**
     * Only the session-change constructor sets this field and activity. run uses !! on both on the
     * paths that call SessionLogger.
     */
    val currentActivityName: String?
    val currentTime: Long
    val activity: Context?
    val taskKind: Int

    /**
     * Instantiates a new activity session task.
     *
     * @param future the future
     * @param completer the completer
     * @param timeoutMillis the timeout millis
     */
    constructor(
        future: ListenableFuture<*>?,
        completer: CallbackToFutureAdapter.Completer<*>?,
        timeoutMillis: Long
    ) {
        this.future = future
        this.completer = completer
        this.timeoutMillis = timeoutMillis
        currentActivityName = null
        currentTime = 0L
        activity = null
        taskKind = TASK_KIND_TIMEOUT
    }

    /**
     * Instantiates a new activity session task.
     *
     * @param currentTime the current time
     * @param currentActivityName the name of the current activity
     */
    constructor(currentTime: Long, currentActivityName: String?, activity: Context?) {
        future = null
        completer = null
        timeoutMillis = 0L
        this.currentActivityName = currentActivityName
        this.currentTime = currentTime
        this.activity = activity
        taskKind = TASK_KIND_SESSION_CHANGE
    }

    override fun run() {
        when (taskKind) {
            TASK_KIND_TIMEOUT -> {
                val theFuture = future
                val theCompleter = completer
                // If the future is already done, this includes a cancelled future, and nothing
                // else happens.
                if (!theFuture!!.isDone) {
                    theCompleter!!.c(
                        TimeoutException(
                            "Cannot complete surfaceList " +
                                    "within $timeoutMillis"
                        )
                    )
                    theFuture.cancel(true /* mayInterruptIfRunning */)
                }
            }
            else -> {
                val lastEventTime: Long?
                lastEventTime = ActivityLifecycleTracker.f?.b
                if (ActivityLifecycleTracker.f == null) {
                    ActivityLifecycleTracker.f =
                        SessionInfo(currentTime, null)

                    SessionLogger.a(
                        currentActivityName!!,
                        ActivityLifecycleTracker.h,
                        activity!!
                    )
                } else if (lastEventTime != null) {

                    // Example: with the 60 fallback the limit is 60000 ms. A gap of 90000 ms
                    // replaces f, a gap of 5000 ms only increments d, and a gap of 800 ms changes
                    // neither.
                    val interruptionDurationMillis = currentTime - lastEventTime
                    // Uses 60 seconds when the settings lookup gives null.
                    val sessionTimeoutInSeconds = FetchedAppSettingsManager
                        .b(FacebookSdk.b())?.d ?: 60
                    // Away longer than the session timeout: close the old session and start a new one
                    if (interruptionDurationMillis > sessionTimeoutInSeconds * 1000) {
                        // This call gets the old SessionInfo, so it must run before f is replaced
                        // below.
                        SessionLogger.b(
                            currentActivityName!!,
                            ActivityLifecycleTracker.f,
                            ActivityLifecycleTracker.h
                        )
                        SessionLogger.a(
                            currentActivityName, ActivityLifecycleTracker.h,
                            activity!!
                        )
                        ActivityLifecycleTracker.f =
                            SessionInfo(currentTime, null)
                    } else if (interruptionDurationMillis > 1000) {
                        ActivityLifecycleTracker.f?.let { it.d++ }
                    }
                }
                // Runs on every session-change path. It sets b to currentTime, which the next task
                // reads as lastEventTime, and then calls a().
                ActivityLifecycleTracker.f?.b = currentTime
                ActivityLifecycleTracker.f?.a()
            }
        }
    }

    companion object {
        private const val TASK_KIND_TIMEOUT = 0

        private const val TASK_KIND_SESSION_CHANGE = 1
    }
}
