/*
 * Wraps a callback in a new lambda that limits when it runs, and each returned lambda keeps its
 * own state in captured variables. Handler-based variants post to the main looper, so the action
 * runs on the main thread whichever thread calls the lambda. Debounce variants cancel the pending
 * runnable or job before scheduling a new one, so only the last call in a burst runs. The interval
 * variant instead queues every call at a fixed spacing, and schedule returns a canceller for a
 * single delayed run.
 */
package com.gallelor.luci.utils

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

fun throttle(action: () -> Unit): () -> Unit {
    val unit = 1000
    var lastRun = 0L
    return {
        // The comparison is strict: after a run at 5000 ms, a call at 6000 is dropped and one at
        // 6001 runs.
        if (lastRun + unit < System.currentTimeMillis()) {
            lastRun = System.currentTimeMillis()
            action()
        }
    }
}

fun fireOnce(action: () -> Unit): () -> Unit {
    var hasRun = false
    return {
        if (!hasRun) {
            action()
            // The flag is set only after the action returns, so if the action throws, a later call
            // tries again.
            hasRun = true
        }
    }
}

fun debounce(action: () -> Unit): () -> Unit {
    val handler = Handler(Looper.getMainLooper())
    val unit = 1000L
    val runnable = Runnable { action() }

    return {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, unit)
    }
}

fun <T> debounce(
    delayMillis: Long,
    action: (T) -> Unit
): (T) -> Unit {
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null

    return { value ->
        runnable?.let { handler.removeCallbacks(it) }
        // The new runnable captures only the latest value, so values from cancelled calls are
        // dropped.
        runnable = Runnable { action(value) }
        handler.postDelayed(runnable!!, delayMillis)
    }
}

fun <A, B> debounce(
    action: (A, B) -> Unit
): (A, B) -> Unit {
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null
    val unit = 300L
    return { value: A, event: B ->
        runnable?.let { handler.removeCallbacks(it) }
        runnable = Runnable {
            action(value, event)
        }
        handler.postDelayed(runnable!!, unit)
    }
}

fun schedule(time: Long, action: () -> Unit): () -> Unit {
    val handler = Handler(Looper.getMainLooper())

    val runnable = Runnable {
        action.invoke()
    }
    handler.postDelayed(runnable, time)

    return {
        handler.removeCallbacks(runnable)
    }
}

// Queues every call, keeping consecutive runs at least `count` ms apart.
fun <A, B> interval(action: (A, B) -> Unit): (A, B) -> Unit {
    var previousTimeStamp = 0L
    val handler = Handler(Looper.getMainLooper())
    val count = 1000L
    return { value: A, event: B ->
        val now = System.currentTimeMillis()
        // Three calls at the same instant get delays of 0, 1000 and 2000 ms.
        previousTimeStamp = maxOf(now, previousTimeStamp + count)
        handler.postDelayed({ action(value, event) }, previousTimeStamp - now)
    }
}

// Each call cancels the pending job and starts a new delayed one in the caller's context.
fun debounceSuspend(delayMillis: Long, action: suspend () -> Unit): suspend () -> Unit {
    var job: Job? = null
    return {
        job?.cancel()
        // Because the scope holds the caller's Job, the launched job is its child and is cancelled
        // along with the caller.
        job = CoroutineScope(coroutineContext).launch {
            delay(delayMillis)
            action()
        }
    }
}

fun <T> debounceSuspend(delayMillis: Long, action: suspend (T) -> Unit): suspend (T) -> Unit {
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = CoroutineScope(coroutineContext).launch {
            delay(delayMillis)
            action(value)
        }
    }
}
