/*
 * Maps each of the three Buttons values to the fragment action it starts for the given order.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order

class SetupDetailsButtonsAction(
    private val order: Order,
    private val fragment: OrderDetailFragment,
) : (Buttons) -> Unit {
    override fun invoke(buttons: Buttons) = when (buttons) {
        // This opens the pick-up fulfillment options anchored on the positive button, and the
        // chosen status is passed to the view model's updatePickUpOrderStatus.
        Buttons.positive -> with(fragment) {
            showPickUpFulfillmentOptions(
                binding.positiveButton,
                SetupDetailsPickupStatusReference(viewModel),
            )
        }
        Buttons.negative -> with(fragment) {
            // Loading is shown before checkout begins, and OrderStateCollector clears it on the
            // next selected-order state.
            setLoading(true)
            viewModel.beginCheckout(order)
        }
        Buttons.default -> with(fragment) {
            resendReceipt()
        }
    }
}
