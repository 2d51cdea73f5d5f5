/*
 * Calls L on the held AndroidComposeView on every global layout pass of its view tree.
 */
package unnamed

import android.view.ViewTreeObserver
import androidx.compose.ui.platform.AndroidComposeView

class ComposeViewLayoutListener(private val view: AndroidComposeView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.L()
    }
}
