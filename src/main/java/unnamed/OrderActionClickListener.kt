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
 * position.
 */
class OrderActionClickListener(
    private val instance: Any,
    private val position: Int,
    private val solution: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            Simple -> {
                val listener = (instance as ItemReturnAdapter).listener
                // currentItem is read at click time, so it reflects the item currently bound to
                // the holder.
                val currentItem = (solution as ItemReturnAdapter.ReturnOrderHolder).currentItem

                listener(currentItem)
            }
            Single -> {
                val listener = (instance as MainOrdersAdapter).listener
                val currentOrder = (solution as MainOrdersAdapter.OrdersViewHolder).currentOrder

                listener(currentOrder)
            }
            else -> {
                val fragment = instance as OrderDetailFragment
                val dialog = solution as AlertDialog

                // Navigating happens before the dialog is dismissed; both use the fragment's state
                // at the time of the click.
                fragment.findNavController().navigate(R.id.action_toTrackingNumberScanning, null, null)
                dialog.dismiss()
            }
        }
    }

    companion object {
        const val Simple = 0
        const val Single = 1
    }
}
