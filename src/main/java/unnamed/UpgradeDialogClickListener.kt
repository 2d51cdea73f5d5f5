/*
 * Handles the upgrade dialog's buttons: kind 0 only dismisses, while any other kind opens the
 * app's store listing from the MainActivity target and then dismisses.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.gallelor.luci.MainActivity

class UpgradeDialogClickListener(val kind: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> with(target as MainActivity) {
                val marketIntent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse("market://details?id=" + "com.gallelor.wayroo")
                marketIntent.data = uri
                // Skips the launch when no activity resolves the market URI, which avoids
                // ActivityNotFoundException, and the dialog is dismissed either way.
                if (marketIntent.resolveActivity(packageManager) != null) {
                    startActivity(marketIntent)
                }
                dialog.dismiss()
            }
        }
    }
}
