package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores the completer for later resolution and returns a debug tag for the future.
 */
public final class AttachCompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int id;
    public final AtomicReference reference;
    public final String prefix;

    public AttachCompleterResolver(AtomicReference atomicReference, String str, int i) {
        this.id = i;
        this.reference = atomicReference;
        this.prefix = str;
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int i = this.id;
        AtomicReference atomicReference = this.reference;
        String str = this.prefix;
        switch (i) {
            case 0:
                // set replaces any earlier completer held in the reference.
                atomicReference.set(completer);
                // The tag is prefix plus a suffix chosen by id; any id other than 0 or 1 gives the
                // Surface suffix.
                return str + "-cancellation";
            case 1:
                atomicReference.set(completer);
                return str + "-status";
            default:
                atomicReference.set(completer);
                return str + "-Surface";
        }
    }
}
