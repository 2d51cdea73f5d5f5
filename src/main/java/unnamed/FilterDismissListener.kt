/*
 * When the filter dialog is cancelled, checks the all chip in the date filter group and clears the
 * fragment's date filter by applying null.
 */
package unnamed

import android.content.DialogInterface
import com.gallelor.luci.databinding.OrdersFilterLayoutBinding
import com.gallelor.luci.ui.orders.OrdersFragment
import com.gallelor.wayroo.R

class FilterDismissListener(
    val binding: OrdersFilterLayoutBinding,
    val fragment: OrdersFragment
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        binding.ordersDateFilterLayout.chipGroup.check(R.id.all_filter_chip)
        fragment.applyDateFilter(null)
    }
}
