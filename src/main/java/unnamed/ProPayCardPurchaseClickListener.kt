/*
 * Click handler that dials a fixed number (mode 0), opens the warranty link (mode 1), or opens the
 * refund link (any other mode); requireContext throws if the fragment is detached.
 */
package unnamed

import android.view.View
import com.gallelor.luci.ui.settings.ProPayCardPurchaseFragment
import com.gallelor.luci.utils.dialPhone
import com.gallelor.luci.utils.openUrl
import com.gallelor.wayroo.R

class ProPayCardPurchaseClickListener(private val fragment: ProPayCardPurchaseFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> fragment.dialPhone("18005550100")
            1 -> fragment.requireContext().openUrl(fragment.getString(R.string.propay_warranty_link))
            else -> fragment.requireContext().openUrl(fragment.getString(R.string.propay_refund_link))
        }
    }
}
