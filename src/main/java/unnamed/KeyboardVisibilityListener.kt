/*
 * Watches a view's global layout passes and reports soft-keyboard visibility changes to a
 * callback, keeping the last seen state in a BooleanRef that the caller supplies.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

class KeyboardVisibilityListener(
    val view: View,
    val keyboardVisible: Ref.BooleanRef,
    val keyboardCallback: (Boolean) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    // Invokes the callback only when the IME visibility changes
    override fun onGlobalLayout() {
        // Null root insets count as keyboard hidden.
        val isKeyboardOpen = ViewCompat.getRootWindowInsets(view)?.isVisible(
            WindowInsetsCompat.Type.ime()
        ) ?: false

        if (isKeyboardOpen != keyboardVisible.element) {
            keyboardCallback.invoke(isKeyboardOpen)
            // Stored after the callback runs, so the callback still sees the previous value in the
            // ref.
            keyboardVisible.element = isKeyboardOpen
        }
    }
}
