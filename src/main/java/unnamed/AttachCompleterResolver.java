/*
 * Gives CallbackToFutureAdapter a resolver that stores the supplied completer in a shared
 * AtomicReference, so code holding the same reference can complete the future later, and returns a
 * debug tag built from a prefix and a suffix chosen by id.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class AttachCompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int id;
    public final AtomicReference reference;
    public final String prefix;

    public AttachCompleterResolver(AtomicReference reference, String prefix, int id) {
        this.id = id;
        this.reference = reference;
        this.prefix = prefix;
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int id = this.id;
        AtomicReference reference = this.reference;
        String prefix = this.prefix;
        // Every case stores the completer the same way; id only picks the tag. For example, prefix
        // "cam" with id 1 gives "cam-status", and any id other than 0 or 1 gives "cam-Surface".
        switch (id) {
            case 0:
                reference.set(completer);
                return prefix + "-cancellation";
            case 1:
                reference.set(completer);
                return prefix + "-status";
            default:
                reference.set(completer);
                return prefix + "-Surface";
        }
    }
}
