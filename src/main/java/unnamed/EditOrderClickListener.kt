/*
 * Handles four edit-order controls, chosen by mode: checkout (0), the sales tax toggle (1), the
 * shipping toggle (2), and the free-shipping toggle (any other value). Each reads its input from
 * the fragment binding and passes the order to the view model. Binding must be non-null when a
 * click arrives, otherwise the !! throws.
 */
package unnamed

import android.view.View
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.makeGone
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.orders.EditOrderFragment

class EditOrderClickListener(private val fragment: EditOrderFragment, private val state: OrdersState.EditOrderState, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // A total of exactly 0.0 skips checkout and finishes editing, while any other
                // total shows loading and submits the checkout input text.
                if (state.order.orderTotal == 0.0) fragment.finishEditing() else {
                    fragment.setLoading(true)
                    fragment.viewModel.checkout(state, fragment.binding!!.checkoutInput.text.toString())
                }
            }
            1 -> fragment.viewModel.changeChargeSalesTax(state.order, fragment.binding!!.salesTaxToggle.isChecked)
            2 -> {
                val binding = fragment.binding
                val orderFulfillmentMethod = if (binding!!.shippingToggle.isChecked) OrderFulfillmentMethod.Shipping else OrderFulfillmentMethod.PointOfSale
                // Turning shipping off also unchecks free shipping before hiding it, so the hidden
                // option cannot stay on.
                if (!binding.shippingToggle.isChecked) {
                    binding.freeShippingToggle.isChecked = false
                    binding.freeShippingToggle.makeGone()
                    binding.freeShippingLabel.makeGone()
                } else {
                    binding.freeShippingToggle.setVisibility(View.VISIBLE)
                    binding.freeShippingLabel.setVisibility(View.VISIBLE)
                }
                fragment.viewModel.updateOrderFulfillment(state.order, orderFulfillmentMethod)
            }
            else -> fragment.viewModel.updateFreeShippingOnCreatedOrder(state.order, fragment.binding!!.freeShippingToggle.isChecked)
        }
    }

    /**
     * Defaults to mode 0, the checkout button.
     */
    constructor(createOrderState: OrdersState.EditOrderState, editOrderFragment: EditOrderFragment) : this(editOrderFragment, createOrderState, 0)
}
