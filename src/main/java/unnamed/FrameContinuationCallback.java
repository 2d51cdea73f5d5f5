/*
 * Connects a Choreographer frame callback to a coroutine. When the frame arrives, the waiting
 * CancellableContinuation is resumed without dispatching, using the dispatcher from
 * MainDispatcherLoader, with the frame time in nanoseconds as its result.
 */
package unnamed;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class FrameContinuationCallback implements Choreographer.FrameCallback {
    /**
     * The continuation resumed with the frame time, supplied at construction.
     */
    public final CancellableContinuation continuation;

    public FrameContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        HandlerDispatcher main = HandlerDispatcherKt.Main;
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        // The frame time is boxed into a Long so the continuation receives it as its result value;
        // resumeUndispatched runs the resumed code on the calling thread instead of posting it.
        this.continuation.resumeUndispatched(MainDispatcherLoader.dispatcher, Long.valueOf(frameTimeNanos));
    }
}
