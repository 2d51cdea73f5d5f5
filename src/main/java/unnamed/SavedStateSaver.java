/*
 * Saved-state provider that writes a SavedStateHandle's state when the registry saves.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

/** SavedStateRegistry.SavedStateProvider deferring to {@link SavedStateHandle#savedStateProvider}. */
public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final int mode;
    public final SavedStateHandle handle;

    public SavedStateSaver(SavedStateHandle savedStateHandle, int mode) {
        this.mode = mode;
        this.handle = savedStateHandle;
    }

    @Override
    public final Bundle saveState() {
        int mode = this.mode;
        SavedStateHandle handle = this.handle;
        // Both modes do the same thing; the handle's provider is fetched on every save, so the
        // Bundle reflects the handle's contents at that moment rather than at construction.
        switch (mode) {
            case 0:
                return handle.savedStateProvider().saveState();
            default:
                return handle.savedStateProvider().saveState();
        }
    }
}
