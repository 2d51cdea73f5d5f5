/*
 * Resends the receipt for the order selected in the fragment's view model and reports the outcome
 * in a snackbar.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.wayroo.R

class ResendReceiptAction(
    private val fragment: OrderDetailFragment,
) {
    /**
     * Suspends while the repository sends the receipt, so it must be called from a coroutine.
     */
    suspend operator fun invoke() {
        fragment.run {
            // The current state must be a SelectedOrderState, because any other state makes this
            // cast throw.
            val state = viewModel.state.value as OrdersState.SelectedOrderState
            val orderId = state.order.orderId
            // A send that fails shows the generic error text in the same snackbar.
            when (viewModel.ordersRepository.sendReceipt(orderId)) {
                is ApiResponse.Success -> fragment.getString(
                    R.string.send_receipt_success_message,
                )

                else -> fragment.getString(R.string.generic_error_title)
            }.also { fragment.showSnackbar(it) }
        }
    }
}
