/*
 * Runs the optional action when a dialog is cancelled; a null action does nothing.
 */
package unnamed

import android.content.DialogInterface

class DialogCancelListener(private val dismissAction: (() -> Unit)?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        dismissAction?.invoke()
    }
}
