/*
 * Listener for the Firebase app's background state that calls d() on the app's
 * DefaultHeartBeatController when the app returns to the foreground.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

/** Background-state listener that calls the app's DefaultHeartBeatController when leaving the background. */
public final class HeartBeatBackgroundListener implements FirebaseApp.BackgroundStateChangeListener {

    public final FirebaseApp app;

    public HeartBeatBackgroundListener(FirebaseApp firebaseApp) {
        app = firebaseApp;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        FirebaseApp app = this.app;
        // Only a false flag, meaning the app is no longer in the background, reaches the
        // controller, which comes from app.h.get() on each such call.
        if (!background) {
            ((DefaultHeartBeatController) app.h.get()).d();
            return;
        }
        Object ignored = FirebaseApp.j;
        app.getClass();
    }
}
