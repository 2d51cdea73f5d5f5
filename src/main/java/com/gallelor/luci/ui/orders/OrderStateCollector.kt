/*
 * Updates an OrderDetailFragment for each emitted State. A selected-order state rebinds the order
 * details and sets up the customer button. Invoice bottom-sheet and date-picker states rebind from
 * their nested selected-order state, then open the matching invoice UI. If the nested state is
 * anything else, invoice sending is cancelled, and any other kind of state is ignored.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class OrderStateCollector(
    private val scope: CoroutineScope,
    private val fragment: OrderDetailFragment,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val state = value
        when {
            state is OrdersState.SelectedOrderState -> with(fragment) {
                // The listener is replaced on every selected-order emission, so a click always
                // uses the order from the latest state.
                binding.customerDetailsButton.setOnClickListener(ViewOrderCustomerDetailsClickListener(fragment, state))

                // A null message shows no snackbar.
                state.message?.let { showSnackbar(it) }
                bindOrderDetails(
                    order = state.order,
                    itemsToDisable = state.returnedItems,
                    reassemblyMode = state.flag,
                    reassemblyItems = state.extras,
                )
                // Loading ends only after the details are bound, and this also clears the loading
                // set before checkout.
                setLoading(false)
            }
            state is OrdersState.InvoiceBottomSheetState -> when (val subState = state.state) {
                is OrdersState.SelectedOrderState -> with(fragment) {
                    // The order comes from the outer invoice state, while returned items, flag and
                    // extras come from the nested selected-order state.
                    bindOrderDetails(
                        order = state.order,
                        itemsToDisable = subState.returnedItems,
                        reassemblyMode = subState.flag,
                        reassemblyItems = subState.extras,
                    )
                    setLoading(false)
                    // The bottom sheet opens only after binding, and it uses the outer state's
                    // order and due date.
                    viewModel.showInvoiceBottomSheet(requireContext(), state.order, state.dueDate)
                }
                else -> with(fragment) {
                    // Nothing is bound here, so the screen keeps its previous details.
                    viewModel.dontSendInvoice()
                }
            }
            state is OrdersState.InvoiceDatePickerState -> when (val subState = state.state) {
                is OrdersState.SelectedOrderState -> with(fragment) {
                    bindOrderDetails(
                        order = state.order,
                        itemsToDisable = subState.returnedItems,
                        reassemblyMode = subState.flag,
                        reassemblyItems = subState.extras,
                    )
                    setLoading(false)
                    // The date picker starts from the outer state's due date, and unlike the
                    // bottom sheet it gets no order.
                    viewModel.showInvoiceDatePicker(requireContext(), state.dueDate)
                }
                else -> with(fragment) {
                    viewModel.dontSendInvoice()
                }
            }
            else -> Unit
        }
    }
}
