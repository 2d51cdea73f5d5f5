/*
 * Adapter that registers a compat unhandled-key listener through the platform View API.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

/** OnUnhandledKeyEventListener forwarding to {@link ViewCompat.OnUnhandledKeyEventListenerCompat#onUnhandledKeyEvent}. */
public final class UnhandledKeyEventForwarder implements View.OnUnhandledKeyEventListener {

    public final ViewCompat.OnUnhandledKeyEventListenerCompat compat;

    public UnhandledKeyEventForwarder(ViewCompat.OnUnhandledKeyEventListenerCompat listener) {
        compat = listener;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        // The compat listener's return value is passed back unchanged; true tells the platform the
        // event was consumed, so it is not dispatched further.
        return compat.onUnhandledKeyEvent(view, keyEvent);
    }
}
