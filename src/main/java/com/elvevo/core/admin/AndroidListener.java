/*
 * Moves event handling onto the Android main thread. onEvent wraps each event in a UIUpdater and
 * posts it to a Handler bound to the main Looper. When that Runnable runs, deliverEvent passes
 * non-null events to the base class's onEvent.
 */
package com.elvevo.core.admin;

import android.os.Handler;
import android.os.Looper;

import com.dorvarex.android.sdk.endpoints.worldnet.EmptyWorldnetCoreApiListener;

class AndroidListener extends AdminListenerBase {
    /**
     * Bound to the main Looper, so posted UIUpdaters run on the main thread in posting order.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public AndroidListener(EmptyWorldnetCoreApiListener delegateObj) {
        super(delegateObj);
    }

    @Override
    public final void onEvent(Event event) {
        UIUpdater updater = new UIUpdater(event);
        uiHandler.post(updater);
    }

    public class UIUpdater implements Runnable {
        public final Event event;

        public UIUpdater(Event event) {
            this.event = event;
        }

        @Override
        public final void run() {
            deliverEvent(AndroidListener.this, event);
        }
    }

    public static void deliverEvent(final AndroidListener listener, final Event event) {
        if (event != null)
            listener.deliverToBase(event);
    }

    // Hands the event to the base implementation, called on the main thread
    private void deliverToBase(Event event) {
        super.onEvent(event);
    }
}
