/*
 * Runnable that, when run, does no work itself but hands a task to the captured executor, together
 * with the completer and timeout. Which task depends on kind, which the constructor fixes: the
 * CameraX constructor gives kind 0 and the ListenableFuture constructor gives kind 1.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * kind=0 schedules CameraX initialization on the executor; kind=1 schedules a task for a pending
 * future on the executor.
 */
public final class CameraXInitRunnable implements Runnable {

    public final int kind;
    /**
     * Holds the CameraX for kind 0 or the ListenableFuture for kind 1; run casts it back according
     * to kind.
     */
    public final Object value;
    public final Executor executor;
    public final long timeout;
    public final CallbackToFutureAdapter.Completer completer;

    public CameraXInitRunnable(CameraX cameraX, Executor executor, long timeout, CallbackToFutureAdapter.Completer completer) {
        kind = 0;
        this.value = cameraX;
        this.executor = executor;
        this.timeout = timeout;
        this.completer = completer;
    }

    public CameraXInitRunnable(Executor executor, ListenableFuture listenableFuture, CallbackToFutureAdapter.Completer completer, long timeout) {
        kind = 1;
        this.executor = executor;
        this.value = listenableFuture;
        this.completer = completer;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                CameraX cameraX = (CameraX) value;
                Executor executor = this.executor;
                long timeout = this.timeout;
                CallbackToFutureAdapter.Completer completer = this.completer;
                // The context comes from the CameraX instance itself, so only the instance,
                // executor, completer and timeout need capturing.
                Context context = cameraX.i;
                executor.execute(new androidx.camera.core.d(cameraX, context, executor, completer, timeout));
                return;
            default:
                ListenableFuture listenableFuture = (ListenableFuture) value;
                // The future, completer and timeout move into an ActivitySessionTask, which the
                // same executor then runs.
                ActivitySessionTask newSkipper = new ActivitySessionTask(listenableFuture, this.completer, this.timeout);
                this.executor.execute(newSkipper);
                return;
        }
    }
}
