/*
 * Runs one of two deferred actions, chosen by mode. Mode 0 reports a font retrieval failure with
 * padding as the reason code. Any other mode grows a child view's touch area by padding pixels on
 * each side, through its parent's TouchDelegate.
 */
package unnamed

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.core.content.res.ResourcesCompat

class TouchAreaRunnable(
    val padding: Int,
    val mode: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val callback = target as ResourcesCompat.FontCallback
                callback.onFontRetrievalFailed(padding)
            }

            else -> {
                val child = target as View
                // The hit rectangle is in the parent's coordinates, so a child at (10, 10, 50, 50)
                // with padding 8 becomes (2, 2, 58, 58). It is only meaningful after the child has
                // been laid out.
                var rect = Rect().also {
                    child.getHitRect(it)
                    it.right += padding
                    it.left -= padding
                    it.top -= padding
                    it.bottom += padding
                }
                // The touch area is only delegated when the parent is a View
                (child.parent as? View)?.touchDelegate = TouchDelegate(rect, child)
            }
        }
    }
}
