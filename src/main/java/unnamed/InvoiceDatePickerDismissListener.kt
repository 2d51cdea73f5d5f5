/*
 * When the dialog is dismissed, tells the view model not to send the invoice unless the state is
 * already the invoice date picker, then dismisses the stored bottom sheet.
 */
package unnamed

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.MainViewModel

class InvoiceDatePickerDismissListener(
    private val viewModel: MainViewModel,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (viewModel.state.value !is OrdersState.InvoiceDatePickerState) {
            viewModel.dontSendInvoice()
        }
        dialog.dismiss()
    }
}
