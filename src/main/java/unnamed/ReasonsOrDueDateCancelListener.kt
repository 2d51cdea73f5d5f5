/*
 * Cancel handler shared by two dialogs. For kind 0, it hands the stored reasons map to the
 * inventory view model with the flag false. For any other kind, it dispatches the cancel-due-date
 * action and dismisses the picker.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.inventory.InventoryFragment
import com.gallelor.luci.ui.main.MainViewModel

/**
 * Cancel handler whose owner and target types depend on kind; a mismatched pair throws
 * ClassCastException.
 */
class ReasonsOrDueDateCancelListener(
    private val owner: Any,
    private val kind: Int,
    private val target: Any
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            INVENTORY_REASONS -> {
                val inventoryFragment = this.owner as InventoryFragment
                // The map cast is unchecked, so its key and value types are not verified here.
                val inventoryReasons = this.target as Map<Int, Int?>

                inventoryFragment.viewModel.addReasons(inventoryReasons, false)
            }

            else -> {
                val viewModel = owner as MainViewModel
                val picker = target as AlertDialog

                viewModel.stateMachine.dispatch(OrdersActions.CancelSettingInvoiceDueDate())
                // The stored picker is the one dismissed, not the dialog passed to onCancel.
                picker.dismiss()
            }
        }
    }

    companion object {

        const val INVENTORY_REASONS = 0

    }
}
