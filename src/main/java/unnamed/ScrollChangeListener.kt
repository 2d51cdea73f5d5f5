/*
 * Forwards every view-tree scroll change straight to the wrapped AndroidComposeView by calling its
 * L.
 */
package unnamed

import android.view.ViewTreeObserver

import androidx.compose.ui.platform.AndroidComposeView

class ScrollChangeListener(val composeView: AndroidComposeView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        composeView.L()
    }
}
