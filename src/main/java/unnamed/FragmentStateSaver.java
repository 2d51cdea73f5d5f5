package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

/**
 * SavedStateProvider lambda. kind=0: repeats {@code FragmentActivity.A(z())} until it returns
 * false, dispatches ON_STOP and returns an empty Bundle; otherwise returns the FragmentManager's
 * {@code a0()}.
 */
public final class FragmentStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final int kind;
    public final Object owner;

    public FragmentStateSaver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                FragmentActivity fragmentActivity = (FragmentActivity) owner;
                int i = FragmentActivity.N;
                // Loops until A returns false.
                do {
                } while (FragmentActivity.A(fragmentActivity.z()));
                // ON_STOP is dispatched only after the loop finishes, and the returned Bundle is
                // always empty.
                fragmentActivity.J.f(Lifecycle.Event.ON_STOP);
                return new Bundle();
            default:
                return ((FragmentManager) owner).a0();
        }
    }
}
