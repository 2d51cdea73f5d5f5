/*
 * Dismisses the held snackbar whenever the clicked view is tapped.
 */
package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarActionListener(private val snackbar: Snackbar) : View.OnClickListener {
    override fun onClick(v: View) {
        snackbar.dismiss()
    }
}
