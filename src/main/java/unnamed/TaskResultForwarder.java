package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.ExecutorService;

/**
 * {@link Continuation} implementation forwarding a task's result or cause to a target
 * {@link TaskCompletionSource}. The {@code mode} selects the forwarding strategy:
 * <ul>
 *   <li>0 - forward result via {@code b}, or failure cause via {@code a}.</li>
 *   <li>1 - forward result via {@code d}, or failure cause via {@code c}.</li>
 *   <li>2 - same as mode 1.</li>
 * </ul>
 */
public final class TaskResultForwarder implements Continuation {

    public final int mode;
    public final TaskCompletionSource completer;

    public TaskResultForwarder(int mode, TaskCompletionSource completer) {
        this.mode = mode;
        this.completer = completer;
    }

    @Override
    public final Object then(Task task) {
        int mode = this.mode;
        TaskCompletionSource completer = this.completer;
        // Modes 1 and 2 run the same code.
        switch (mode) {
            case 0:
                ExecutorService executorService = Utils.a;
                // On success the result is forwarded even when it is null.
                if (task.q()) {
                    completer.b(task.m());
                    return null;
                }
                // A task that neither succeeded nor has an exception, such as a cancelled one,
                // leaves the completer untouched.
                if (task.l() != null) {
                    completer.a(task.l());
                }
                return null;
            case 1:
                ExecutorService executorService2 = Utils.a;
                if (task.q()) {
                    completer.d(task.m());
                    return null;
                }
                if (task.l() != null) {
                    completer.c(task.l());
                }
                return null;
            default:
                ExecutorService executorService3 = Utils.a;
                if (task.q()) {
                    completer.d(task.m());
                    return null;
                }
                if (task.l() != null) {
                    completer.c(task.l());
                }
                return null;
        }
    }
}
