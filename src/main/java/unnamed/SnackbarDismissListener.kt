package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarDismissListener(private val snackbar: Snackbar, private val mode: Int) : View.OnClickListener {
    // Every mode dismisses the snackbar the same way.
    override fun onClick(v: View) {
        // The mode is never read, so every listener built from this class behaves the same.
        snackbar.dismiss()
    }
}
