/*
 * Maps each value of a wholesale state flow to the screen that shows it. Each emission recomposes
 * this function, and the when picks a screen by state subtype. Loading and delete states show a
 * full-page spinner, and loaded and search states share the orders list. Five order states share
 * the detail screen, and the item state shows the item editor. Callbacks either dispatch
 * WholesaleActions through viewModel.stateMachine or call view model methods, so the next state
 * comes back through the flow rather than being set here.
 */
package com.gallelor.luci.ui.wholesale

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.ExperimentalComposeUiApi
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.compose.components.InvalidPage
import com.gallelor.luci.state.wholesale.WholesaleActions
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.luci.ui.wholesale.screens.WholesaleOrderDetailScreen
import com.gallelor.luci.ui.wholesale.screens.WholesaleOrderItemScreen
import com.gallelor.luci.ui.wholesale.screens.WholesaleOrdersScreen
import com.gallelor.luci.utils.debounce
import kotlinx.coroutines.flow.Flow

/**
 * Holds no data of its own. canAddItems is read through .value inside the detail branches, so a
 * change to it also recomposes those screens.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WholesaleStateRouter(state: Flow<WholesaleState>, viewModel: WholesaleViewModel, canAddItems: State<Boolean>) {
    // Starts as null, so until the flow emits, the when falls through to the else branch and
    // InvalidPage is shown.
    val currentState = state.collectAsState(initial = null).value

    // Wraps viewModel.loadMoreOrders with the project's debounce helper. It takes the order status
    // plus an optional search query, as the two list branches show.
    val loadMore = debounce(viewModel::loadMoreOrders)

    when (currentState) {
        is WholesaleState.LoadingWholesaleState, is WholesaleState.DeleteWholesaleOrderState -> {
            // Show loading indicator in full page
            FullPageLoadingIndicator()
        }

        is WholesaleState.LoadedWholesaleState -> {
            // PARTIAL, RECEIVED and PART_OR_REC select tab 1, and any other status selects tab 0.
            // For example, RECEIVED gives tab 1 and, through the when below, closedOrders, while
            // OPEN gives tab 0 and openOrders.
            val showClosedOrders = currentState.status in arrayOf(
                WholesaleOrderStatus.PARTIAL,
                WholesaleOrderStatus.RECEIVED,
                WholesaleOrderStatus.PART_OR_REC
            )
            // Only OPEN shows the open list, and every other status shows the closed list. This
            // is checked apart from the tab index above, so keep the two in step when a status is
            // added.
            val displayedOrders = when(currentState.status) {
                WholesaleOrderStatus.OPEN -> currentState.openOrders
                else -> currentState.closedOrders
            }
            // Pagination passes a null query because this list is unfiltered. Every other callback
            // dispatches to the state machine, so tab changes, refreshes, taps and deletes reach
            // the screen only as new states from the flow.
            WholesaleOrdersScreen(
                selectedTab = if (showClosedOrders) 1 else 0,
                orders = displayedOrders,
                refreshing = currentState.refreshing,
                retrieveOrders = { viewModel.stateMachine.dispatch(WholesaleActions.SetOrderStatus(it)) },
                loadMoreOrders = { loadMore(currentState.status, null) },
                refreshPage = { viewModel.stateMachine.dispatch(WholesaleActions.StartRefreshing()) },
                onOrderClick = { viewModel.stateMachine.dispatch(WholesaleActions.BeginLoadingWholesaleOrder(it)) },
                onDeleteOrder = { viewModel.stateMachine.dispatch(WholesaleActions.DeleteOrder(it)) }
            )
        }

        is WholesaleState.LoadingSelectedOrderState -> {
            // Show loading indicator in full page
            FullPageLoadingIndicator()
        }

        is WholesaleState.RequestSaveWholesaleOrderState -> {
            // The request-save, selected, request-cancel and saving states pass identical
            // arguments to the detail screen, so the state subtype changes nothing on screen here;
            // keep the four calls alike when editing them.
            WholesaleOrderDetailScreen(
                currentState.order,
                currentState.pendingItems,
                currentState.receivedQuantity,
                currentState.totalQuantity,
                canAddItems.value,
                onItemClick = { viewModel.loadWholesaleOrderItem(it) },
                receiveAll = { viewModel.receiveAll() },
                saveOrder = { viewModel.saveOrder() }
            )
        }

        is WholesaleState.SelectedOrderState -> {
            WholesaleOrderDetailScreen(
                currentState.order,
                currentState.pendingItems,
                currentState.receivedQuantity,
                currentState.totalQuantity,
                canAddItems.value,
                onItemClick = { viewModel.loadWholesaleOrderItem(it) },
                receiveAll = { viewModel.receiveAll() },
                saveOrder = { viewModel.saveOrder() }
            )
        }

        is WholesaleState.RequestCancelSelectedOrderChangesState -> {
            WholesaleOrderDetailScreen(
                currentState.order,
                currentState.pendingItems,
                currentState.receivedQuantity,
                currentState.totalQuantity,
                canAddItems.value,
                onItemClick = { viewModel.loadWholesaleOrderItem(it) },
                receiveAll = { viewModel.receiveAll() },
                saveOrder = { viewModel.saveOrder() }
            )
        }

        is WholesaleState.SavingWholesaleOrderState -> {
            // Saving still renders the full detail screen, with receiveAll and saveOrder wired as
            // in the other detail branches.
            WholesaleOrderDetailScreen(
                currentState.order,
                currentState.pendingItems,
                currentState.receivedQuantity,
                currentState.totalQuantity,
                canAddItems.value,
                onItemClick = { viewModel.loadWholesaleOrderItem(it) },
                receiveAll = { viewModel.receiveAll() },
                saveOrder = { viewModel.saveOrder() }
            )
        }

        is WholesaleState.SelectedOrderItemState -> {
            // Captured once, so the quantity and item-number callbacks both refer to the item from
            // the state emitted for this composition.
            val originalItem = currentState.item
            // onSave dispatches QueueOrderChanges rather than saving the order. Quantity edits go
            // through the view model, while item-number edits are dispatched directly as
            // UpdateItemNumber with the captured item.
            WholesaleOrderItemScreen(
                item = originalItem,
                adjustment = currentState.pendingChanges,
                readOnly = currentState.isReceivable,
                onSave = { viewModel.stateMachine.dispatch(WholesaleActions.QueueOrderChanges()) },
                onQuantityUpdate = { viewModel.onQuantityUpdated(originalItem, it) },
                onItemNumberUpdated = {
                    viewModel.stateMachine.dispatch(WholesaleActions.UpdateItemNumber(originalItem, it))
                }
            )
        }

        is WholesaleState.SearchOrderState -> {
            // Same tab rule as the loaded list; for example, a search in PARTIAL status shows tab
            // 1 and closedResults.
            val showClosedOrders = currentState.status in arrayOf(
                WholesaleOrderStatus.PARTIAL,
                WholesaleOrderStatus.RECEIVED,
                WholesaleOrderStatus.PART_OR_REC
            )
            // Only OPEN selects the open results, and every other status selects the closed
            // results.
            val displayedOrders = when(currentState.status) {
                WholesaleOrderStatus.OPEN -> currentState.openResults
                else -> currentState.closedResults
            }
            // Pagination passes currentState.query so further pages stay within the search. The
            // other callbacks match the unfiltered list.
            WholesaleOrdersScreen(
                selectedTab = if (showClosedOrders) 1 else 0,
                orders = displayedOrders,
                refreshing = currentState.refreshing,
                retrieveOrders = { viewModel.stateMachine.dispatch(WholesaleActions.SetOrderStatus(it)) },
                loadMoreOrders = { loadMore(currentState.status, currentState.query) },
                refreshPage = { viewModel.stateMachine.dispatch(WholesaleActions.StartRefreshing()) },
                onOrderClick = { viewModel.stateMachine.dispatch(WholesaleActions.BeginLoadingWholesaleOrder(it)) },
                onDeleteOrder = { viewModel.stateMachine.dispatch(WholesaleActions.DeleteOrder(it)) }
            )
        }

        is WholesaleState.SearchSelectedOrderState -> {
            // Differs from the other detail branches by showing matchingOrder instead of order and
            // by passing an extra positional true before the callbacks.
            WholesaleOrderDetailScreen(
                currentState.matchingOrder,
                currentState.pendingItems,
                currentState.receivedQuantity,
                currentState.totalQuantity,
                canAddItems.value,
                true,
                onItemClick = { viewModel.loadWholesaleOrderItem(it) },
                receiveAll = { viewModel.receiveAll() },
                saveOrder = { viewModel.saveOrder() }
            )
        }

        else -> {
            // Any other state, including before the first emission
            InvalidPage()
        }
    }
}
