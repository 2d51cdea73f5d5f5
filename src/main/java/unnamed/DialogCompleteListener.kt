/*
 * Receives a web dialog's result values and any error, and either forwards both to the dialog
 * fragment (kind 0) or closes the host activity with RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.WebDialog

class DialogCompleteListener(
        private val fragment: FacebookDialogFragment,
        private val kind: Int
) : WebDialog.OnCompleteListener {
    override fun a(values: Bundle?, error: FacebookException?) {
        when (kind) {
            0 -> fragment.z0(values, error)
            else -> fragment.r()
                    ?.let {activity ->
                        val intent = Intent()
                        // A null values bundle is replaced by an empty one, so setResult gets an
                        // Intent either way.
                        intent.putExtras(values ?: Bundle())
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
        }
    }
}
