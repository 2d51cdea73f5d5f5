/*
 * On cancel, kind 0 calls onDismiss on the SimpleError payload, and any other kind only dismisses
 * the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.gallelor.luci.model.CommonErrors

class ErrorCancelListener(val kind: Int, val payload: Any?) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            0 -> (payload as CommonErrors.SimpleError).onDismiss()
            else -> dialog.dismiss()
        }
    }
}
