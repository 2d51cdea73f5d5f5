package unnamed

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Handed to Snackbar.addCallback by the screens that show a short message; when the snackbar goes
 * it makes sure it is dismissed, whatever the mode.
 */
class SnackbarDismissListener(private val snackbar: Snackbar, private val mode: Int) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    // Every mode dismisses the snackbar the same way.
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // The mode is never read, so every listener built from this class behaves the same.
        snackbar.dismiss()
    }
}
