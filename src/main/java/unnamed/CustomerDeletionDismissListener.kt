/*
 * Dispatches a RejectCustomerDeletion action to the fragment's view-model state machine whenever
 * the dialog is dismissed, for any index value.
 */
package unnamed

import android.content.DialogInterface
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.ui.customers.CustomerDetailFragment

class CustomerDeletionDismissListener(
    val fragment: CustomerDetailFragment,
    val index: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (index) {
            0 ->
                fragment.viewModel.stateMachine.dispatch(CustomersActions.RejectCustomerDeletion())
            else ->
                fragment.viewModel.stateMachine.dispatch(CustomersActions.RejectCustomerDeletion())
        }
    }
}
