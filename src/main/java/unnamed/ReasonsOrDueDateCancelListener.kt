package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.inventory.InventoryFragment
import com.gallelor.luci.ui.main.MainViewModel

/**
 * Cancel handler whose instance and solution types depend on position; a mismatched pair throws
 * ClassCastException.
 */
class ReasonsOrDueDateCancelListener(
    private val instance: Any,
    private val position: Int,
    private val solution: Any
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (position) {
            Simple -> {
                val inventoryFragment = this.instance as InventoryFragment
                val inventoryReasons = this.solution as Map<Int, Int?>

                // Reasons are applied with false here, whereas the select listener passes true.
                inventoryFragment.viewModel.addReasons(inventoryReasons, false)
            }

            else -> {
                val viewModel = instance as MainViewModel
                val picker = solution as AlertDialog

                // Cancelling the picker also tells the state machine that setting the due date was
                // abandoned.
                viewModel.stateMachine.dispatch(OrdersActions.CancelSettingInvoiceDueDate())
                picker.dismiss()
            }
        }
    }

    companion object {

        const val Simple = 0

    }
}
