/*
 * Adapts a ValueAnimator update callback to a ViewPropertyAnimatorUpdateListener by calling it
 * with the stored view on each update.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class ViewPropertyAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    /**
     * The view is handed to the listener on each update.
     */
    public ViewPropertyAnimatorUpdater(ViewPropertyAnimatorUpdateListener viewPropertyAnimatorUpdateListener, View view) {
        this.listener = viewPropertyAnimatorUpdateListener;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator itself is not passed on, so the listener cannot read the animated fraction
        // from this call.
        this.listener.onAnimationUpdate(this.view);
    }
}
