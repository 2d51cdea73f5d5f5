/*
 * Lets a coroutine cancel a pending runnable: dispose passes this exact runnable to
 * removeCallbacks on the HandlerContext's field t.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerCallbackHandle implements DisposableHandle {
    public final HandlerContext handlerContext;
    public final Runnable runnable;

    public HandlerCallbackHandle(HandlerContext handlerContext, Runnable runnable) {
        this.handlerContext = handlerContext;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        this.handlerContext.t.removeCallbacks(this.runnable);
    }
}
