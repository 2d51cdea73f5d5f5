package unnamed

import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs disposeComposition() on the compose view once its owner's lifecycle reaches ON_DESTROY; every other event is
 * ignored.
 */
class ComposeViewDisposer(private val composeView: AbstractComposeView) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) composeView.disposeComposition()
    }
}
