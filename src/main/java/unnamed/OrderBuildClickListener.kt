/*
 * A single click handler whose behaviour is fixed by the integer id given at construction. Each id
 * sends order-editing actions to the fragment's view-model state machine. The toggle ids also show
 * a loading state and read the checked state from the fragment's view binding. The shipping toggle
 * id also keeps the free shipping controls in step with shipping.
 */
package unnamed

import android.view.View
import com.gallelor.luci.makeGone
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.orders.EditOrderFragment

class OrderBuildClickListener(
    private val fragment: EditOrderFragment,
    private val clickId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ids 1 and 3 both dispatch the same barcode scan action. Any id not listed, including
        // negative ones, falls through to the charge tax branch.
        when (clickId) {
            0 -> {
                fragment.viewModel.stateMachine.dispatch(OrdersActions.StartAddingItems())
            }
            1 -> {
                fragment.viewModel.stateMachine.dispatch(
                    GlobalActions.ScanBarcode
                )
            }
            2 -> {
                fragment.setLoading(isLoading = true)
                fragment.viewModel.stateMachine.dispatch(
                    OrderCreationActions.LoadItems()
                )
            }
            3 -> {
                fragment.viewModel.stateMachine.dispatch(
                    GlobalActions.ScanBarcode
                )
            }
            4 -> {
                fragment.setLoading(isLoading = true)
                fragment.viewModel.stateMachine.dispatch(
                    OrderCreationActions.ChangeToBeShipped(toBeShipped = fragment.binding!!.toBeShippedToggle.isChecked)
                )
                // Free shipping controls are shown only while the order is to be shipped.
                if (fragment.binding!!.toBeShippedToggle.isChecked) {
                    fragment.binding!!.freeShippingToggle.visibility = View.VISIBLE
                    fragment.binding!!.freeShippingLabel.visibility = View.VISIBLE
                } else {
                    // Turning shipping off clears the free shipping toggle in the view and
                    // dispatches false, so the state machine gets the same value as the cleared
                    // toggle.
                    fragment.binding!!.freeShippingToggle.isChecked = false
                    fragment.binding!!.freeShippingToggle.makeGone()
                    fragment.binding!!.freeShippingLabel.makeGone()
                    fragment.viewModel.stateMachine.dispatch(
                        OrderCreationActions.ChangeFreeShipping(freeShipping = false)
                    )
                }
            }
            5 -> {
                fragment.setLoading(isLoading = true)
                // Free shipping changes are dispatched only while shipping is on, but the loading
                // state is set either way.
                if (fragment.binding!!.toBeShippedToggle.isChecked) {
                    fragment.viewModel.stateMachine.dispatch(
                        OrderCreationActions.ChangeFreeShipping(freeShipping = fragment.binding!!.freeShippingToggle.isChecked)
                    )
                }
            }
            else -> {
                fragment.setLoading(isLoading = true)
                fragment.viewModel.stateMachine.dispatch(
                    OrderCreationActions.ChangeChargeTax(chargeTax = fragment.binding!!.chargeTaxToggle.isChecked)
                )
            }
        }
    }
}
