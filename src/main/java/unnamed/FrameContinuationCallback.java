package unnamed;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Resumes a continuation with the frame time on the main dispatcher.
 */
public final class FrameContinuationCallback implements Choreographer.FrameCallback {
    /**
     * Always null here, so doFrame throws NullPointerException unless it is set some other way.
     */
    public final CancellableContinuation continuation = null;

    @Override
    public final void doFrame(long j) {
        // These reads only force class initialisation; their values are unused.
        int i = HandlerDispatcherKt.a;
        DefaultScheduler defaultScheduler = Dispatchers.a;
        this.continuation.F(MainDispatcherLoader.a, Long.valueOf(j));
    }
}
