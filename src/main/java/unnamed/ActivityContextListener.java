/*
 * Waits for a FragmentActivity to gain a context, then makes one call on the fragment host
 * callback held by that activity's fragment controller.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final FragmentActivity activity;

    public ActivityContextListener(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        // The context argument is never read; every value comes from the activity given at
        // construction.
        FragmentController fragmentController = this.activity.I;
        FragmentHostCallback<?> fragmentHostCallback = fragmentController.a;
        // The same host callback is passed as both the first and second arguments, with null as
        // the third.
        fragmentHostCallback.u.b(fragmentHostCallback, fragmentHostCallback, null);
    }
}
