/*
 * Drives the wholesale receiving screens by reacting to state-machine states and turning them into
 * repository calls. The init block matches each state handed to the subscription by type. Loading,
 * delete, save and search states launch a request in viewModelScope, and each result comes back as
 * a WholesaleActions action on success or goes through handleError otherwise. Public methods let
 * the UI dispatch actions directly or fetch pages, with loadMoreOrders deriving its offset from
 * the lists held in the current state. onQuantityUpdated checks a typed received total against the
 * ordered amount and the store configuration before dispatching a quantity change.
 */
package com.gallelor.luci.ui.wholesale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.ReceivingRepository
import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.wholesale.WholesaleActions
import com.gallelor.luci.state.wholesale.WholesaleState
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class WholesaleViewModel @Inject constructor(
    val stateMachine: StateMachine,
    private val receivingRepository: ReceivingRepository,
    private val storeConfigManager: StoreConfigurationManager
) : ViewModel() {

    /**
     * Current state of the shared state machine, exposed for the UI to observe.
     */
    val state = stateMachine.state

    /**
     * Upper bound on how far a received total may pass the ordered amount before onQuantityUpdated
     * drops it.
     */
    private val maxQuantity = 999999

    init {
        // Every state reaching this callback is matched by type; states with no wholesale work,
        // including ApiErrorState, fall through to empty branches.
        stateMachine.subscribeForever(viewModelScope) { state ->
            when (state) {
                is WholesaleState.LoadingWholesaleState -> {
                    retrieveWholesaleOrdersByStatus(state.status, null)
                }
                is WholesaleState.LoadingSelectedOrderState -> {
                    // The order is fetched again by id, and its full body arrives through
                    // LoadWholesaleOrder.
                    viewModelScope.launch {
                        when (val result =
                            receivingRepository.getWholesaleOrderById(state.order.id)) {
                            is ApiResponse.Success -> stateMachine.dispatch(
                                WholesaleActions.LoadWholesaleOrder(result.body)
                            )
                            else -> handleError(result)
                        }
                    }
                }
                is WholesaleState.DeleteWholesaleOrderState -> {
                    deleteOrder(state.orderId)
                }
                is WholesaleState.LoadedWholesaleState -> {
                    val status = state.status
                    // A refresh reloads the first page for the status whether or not lists are
                    // already held.
                    if (state.refreshing) {
                        retrieveWholesaleOrdersByStatus(status, null)
                    } else {
                        when (status) {
                            WholesaleOrderStatus.OPEN -> {
                                // open orders are not reloaded here
                            }
                            else -> {
                                // Every status other than OPEN shares closedOrders, so a closed
                                // list is fetched only while it is still null, for example after
                                // switching from OPEN to RECEIVED for the first time.
                                if (state.closedOrders == null) retrieveWholesaleOrdersByStatus(
                                    status,
                                    null
                                )
                            }
                        }

                    }
                }
                is WholesaleState.SavingWholesaleOrderState -> {
                    val order = state.order
                    val pendingItems = state.pendingItems
                    viewModelScope.launch {
                        // Pending items are sent together with their order, and on success that
                        // same order is passed to MarkOrderAsRecd.
                        when (val result = receivingRepository.receiveItems(order, pendingItems)) {
                            is ApiResponse.Success -> stateMachine.dispatch(
                                WholesaleActions.MarkOrderAsRecd(
                                    order
                                )
                            )
                            else -> handleError(result)
                        }

                    }
                }
                is WholesaleState.SearchOrderState -> {
                    val searchText = state.query
                    val status = state.status

                    // The same rule as the loaded state applies, but searches keep separate
                    // openResults and closedResults, and each result list is fetched only while it
                    // is null.
                    if (state.refreshing) {
                        retrieveWholesaleOrdersByStatus(status, searchText)
                    } else {
                        when (status) {
                            WholesaleOrderStatus.OPEN -> {
                                if (state.openResults == null) retrieveWholesaleOrdersByStatus(
                                    status,
                                    searchText
                                )
                            }
                            else -> {
                                if (state.closedResults == null) retrieveWholesaleOrdersByStatus(
                                    status,
                                    searchText
                                )
                            }
                        }
                    }
                }
                is GlobalState.ApiErrorState -> {
                }
                else -> {
                }
            }
        }
    }

    // Authentication failures and other API errors go to the global state machine.
    private fun handleError(result: ApiResponse<*, *>) {
        // Authentication errors dispatch a bare action; any other non-success response is wrapped
        // whole in ApiError.
        if (result is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        }
        else {
            stateMachine.dispatch(GlobalActions.ApiError(result))
        }
    }



    /**
     * Dispatches the chosen item as an action; no repository call is made here.
     */
    fun loadWholesaleOrderItem(orderItem: CombinedItem) {
        stateMachine.dispatch(WholesaleActions.LoadWholesaleOrderItem(orderItem))
    }

    fun receiveAll() {
        stateMachine.dispatch(WholesaleActions.ReceiveAll())
    }

    fun saveOrder() {
        stateMachine.dispatch(WholesaleActions.SaveOrder())
    }

    /**
     * Loads the first page, with no offset, for the status label and optional search text,
     * dispatching LoadWholesaleOrders; loadMoreOrders is the paged counterpart that dispatches
     * LoadMore.
     */
    fun retrieveWholesaleOrdersByStatus(
        status: WholesaleOrderStatus,
        searchText: String?
    ) {
        viewModelScope.launch {
            when (val result = receivingRepository.getWholesaleOrders(
                status.label,
                searchText = searchText
            )) {
                is ApiResponse.Success -> stateMachine.dispatch(
                    WholesaleActions.LoadWholesaleOrders(
                        result.body.wholesaleOrders.records,
                        status
                    )
                )
                else -> handleError(result)
            }
        }
    }

    fun loadMoreOrders(status: WholesaleOrderStatus, searchText: String?) {
        viewModelScope.launch {
            // The offset is taken from the state held when the coroutine starts.
            val state = state.value
            val result = when (state) {
                is WholesaleState.LoadedWholesaleState -> {
                    // The next page starts after the orders already held for the requested status.
                    val offset = if (status == WholesaleOrderStatus.OPEN) state.openOrders.size else state.closedOrders?.size ?: 0
                    receivingRepository.getWholesaleOrders(status.label, offset = offset, searchText = searchText)
                }
                is WholesaleState.SearchOrderState -> {
                    // A search that has not loaded yet for this status has null results and starts
                    // at offset 0; 25 closed results give offset 25.
                    val offset = if (status == WholesaleOrderStatus.OPEN) state.openResults?.size ?: 0 else state.closedResults?.size ?: 0
                    receivingRepository.getWholesaleOrders(status.label, offset = offset, searchText = searchText)
                }
                else -> {
                    // Outside the loaded and search states no offset is given, so the request
                    // starts from the first page.
                    receivingRepository.getWholesaleOrders(status.label, searchText = searchText)
                }
            }
            // The fetched records are dispatched as LoadMore together with the requested status.
            when (result) {
                is ApiResponse.Success -> stateMachine.dispatch(WholesaleActions.LoadMore(result.body.wholesaleOrders.records, status))
                else -> handleError(result)
            }
        }
    }

    /**
     * Reached only from DeleteWholesaleOrderState in the init block; success dispatches
     * OrderDeleted, which carries no id.
     */
    private fun deleteOrder(orderId: Int) {
        viewModelScope.launch {
            when (val result = receivingRepository.deleteWholesaleOrder(orderId)) {
                is ApiResponse.Success -> stateMachine.dispatch(WholesaleActions.OrderDeleted())
                else -> handleError(result)
            }
        }
    }

    fun onQuantityUpdated(item: CombinedItem, delta: Int) {
        viewModelScope.launch {
            // delta is the new received total typed on the item screen. True once it passes the
            // ordered amount, e.g. ordered 5, received 2, delta 6 gives true.
            val exceedsOrdered = item.quantityOrdered < delta
            // Reads the configuration once; a null configuration or receiving section counts as
            // not allowing extra items.
            val canAddItems = storeConfigManager.configFlow.first()?.receiving?.canAddItemsToOrders == true
            when {
                // Totals above the ordered amount are dropped unless the store lets items be added
                // to orders; a total equal to the ordered amount passes.
                exceedsOrdered && !canAddItems -> return@launch
                (delta - item.quantityOrdered) >= maxQuantity -> {

                    // Also dropped when the total exceeds the ordered amount by maxQuantity or
                    // more, e.g. ordered 10, delta 1000009.
                    return@launch
                }
                else -> Unit
            }

            // The dispatched amount is the change from what is already received: received 2 and
            // total 6 gives 4, while received 3 and total 1 gives -2.
            stateMachine.dispatch(
                (WholesaleActions.UpdateItemQuantity(item, (delta - item.quantityRecd) * 1)))
        }
    }
}
