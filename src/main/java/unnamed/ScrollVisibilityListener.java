/*
 * Turns scroll changes in a view tree into a stream of the view's on-screen rectangles for a
 * coroutine producer.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Scroll-change listener that sends the View's global visible rect to a ProducerScope.
 */
public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    public final ProducerScope producer;
    public final View view;

    public ScrollVisibilityListener(ProducerScope producerScope, View view) {
        this.producer = producerScope;
        this.view = view;
    }

    @Override
    public final void onScrollChanged() {
        // A fresh Rect per event keeps earlier emitted values from changing; the visibility flag
        // from getGlobalVisibleRect and the result of offer are both ignored.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        producer.offer(rect);
    }
}
