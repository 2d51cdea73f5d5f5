/*
 * Click handler whose owner and target are cast by kind. For a return item or order row, it reads
 * the adapter's listener and the holder's current item or order at click time and passes it on.
 * For any other kind, it navigates the detail fragment to tracking-number scanning and closes the
 * dialog.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.gallelor.luci.ui.orders.ItemReturnAdapter
import com.gallelor.luci.ui.orders.MainOrdersAdapter
import com.gallelor.luci.ui.orders.OrderDetailFragment
import com.gallelor.wayroo.R

/**
 * Handles a return-item click, an order-row click or the scan-tracking button, depending on
 * kind.
 */
class OrderActionClickListener(
    private val owner: Any,
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            RETURN_ITEM -> {
                val listener = (owner as ItemReturnAdapter).listener
                // currentItem is read at click time, so a rebound holder passes whatever item it
                // now shows.
                val currentItem = (target as ItemReturnAdapter.ReturnOrderHolder).currentItem

                listener(currentItem)
            }
            ORDER_ROW -> {
                val listener = (owner as MainOrdersAdapter).listener
                val currentOrder = (target as MainOrdersAdapter.OrdersViewHolder).currentOrder

                listener(currentOrder)
            }
            else -> {
                val fragment = owner as OrderDetailFragment
                val dialog = target as AlertDialog

                fragment.findNavController().navigate(R.id.action_toTrackingNumberScanning, null, null)
                // The dialog closes only after navigate returns; a failed navigation leaves it
                // open.
                dialog.dismiss()
            }
        }
    }

    companion object {
        const val RETURN_ITEM = 0
        /**
         * Any other value, such as 2, selects the scanning branch.
         */
        const val ORDER_ROW = 1
    }
}
