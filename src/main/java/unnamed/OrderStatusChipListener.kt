/*
 * Reacts to status chip changes by allowing swipe-to-ship only while the paid chip is checked,
 * then reapplies the fragment's filter with a null date.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.chip.ChipGroup
import com.gallelor.luci.databinding.OrdersFilterLayoutBinding
import com.gallelor.luci.ui.orders.OrdersFragment
import com.gallelor.wayroo.R

class OrderStatusChipListener(
    val chipGroup: ChipGroup,
    val swipeToShipHelper: ItemTouchHelper,
    val binding: OrdersFilterLayoutBinding,
    val fragment: OrdersFragment
) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
        val paid = chipGroup.checkedChipId == R.id.paid_filter_chip
        if (paid)
            // Attaching to null detaches the helper, so swiping is off when any other chip or no
            // chip is checked.
            swipeToShipHelper.attachToRecyclerView(binding.ordersList)
        else swipeToShipHelper.attachToRecyclerView(null)
        fragment.applyDateFilter(null)
    }
}
