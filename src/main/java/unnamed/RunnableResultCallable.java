/*
 * Callable that adapts a Runnable for APIs expecting a Callable.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Callable that runs a Runnable and returns a fixed result. */
public final class RunnableResultCallable implements Callable {

    public final int mode;
    public final Runnable runnable;
    public final Object result;

    public RunnableResultCallable(Runnable runnable, Object result, int mode) {
        this.mode = mode;
        this.runnable = runnable;
        this.result = result;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        Object result = this.result;
        Runnable runnable = this.runnable;
        // Both modes behave the same, running the runnable and then returning the stored result;
        // if run throws, the exception propagates and no result is returned.
        switch (mode) {
            case 0:
                runnable.run();
                return result;
            default:
                runnable.run();
                return result;
        }
    }
}
