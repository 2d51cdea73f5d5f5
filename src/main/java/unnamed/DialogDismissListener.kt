/*
 * Calls the given callback on every dismissal, whichever dialog sent it.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissListener(private val onDismissCallback: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onDismissCallback()
    }
}
