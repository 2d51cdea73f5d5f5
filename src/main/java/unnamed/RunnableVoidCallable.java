/*
 * Adapter that lets a Runnable be passed where a Callable is required.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Callable that runs a Runnable and returns null. */
public final class RunnableVoidCallable implements Callable {

    public final int mode;
    public final Runnable runnable;

    public RunnableVoidCallable(Runnable runnable, int mode) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        Runnable runnable = this.runnable;
        // Both modes run the runnable and return null, so mode has no effect; an exception from
        // run propagates out of call.
        switch (mode) {
            case 0:
                runnable.run();
                return null;
            default:
                runnable.run();
                return null;
        }
    }
}
