package unnamed

import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends the view's global visible rect to the scope whenever its layout bounds change.
 */
class VisibleRectListener(val scope: ProducerScope<Rect>) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Only a real bounds change sends a rect; layout passes that keep identical bounds are
        // skipped.
        if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
            val visibleRect = Rect()
            // Fills visibleRect in window coordinates; if nothing is visible the rect is still
            // sent as filled.
            v.getGlobalVisibleRect(visibleRect)
            scope.trySend(visibleRect)
        }
    }
}
