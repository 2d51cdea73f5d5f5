package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Adapts a ValueAnimator update into a call on the view-property listener.
 */
public final class ViewPropertyAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewPropertyAnimatorUpdateListener listener;

    /**
     * The view argument is accepted but not kept.
     */
    public ViewPropertyAnimatorUpdater(ViewPropertyAnimatorUpdateListener viewPropertyAnimatorUpdateListener, View view) {
        this.listener = viewPropertyAnimatorUpdateListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.listener.a();
    }
}
