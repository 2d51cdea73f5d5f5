/*
 * Turns calls from the orders, order creation and order customer screens into coroutines on
 * viewModelScope, using the repositories and state machine it is built with. Most public methods
 * launch an extension or task from this package and return at once. Results come back as actions
 * dispatched to stateMachine, and failures go through handleError. state is the state machine's
 * own flow; selectedOrder and updateState feed the detail screen. Several methods read state.value
 * at call time to pick a branch or a filter, and return quietly when the screen is in a state they
 * do not expect.
 */
package com.gallelor.luci.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.CustomerRepository
import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.OrdersRepository
import com.gallelor.luci.api.PaymentsRepository
import com.gallelor.luci.api.ReturnsRepository
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.LineItem as CreationLineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.getOrdersForStore as fetchOrdersForStore
import com.gallelor.luci.ui.main.giveAway as saveGiveAway
import com.gallelor.luci.ui.main.loadMoreCustomers as fetchMoreCustomers
import com.gallelor.luci.ui.main.loadMoreOrders as fetchMoreOrders
import com.gallelor.luci.ui.main.removeLineItem as deleteLineItem
import com.gallelor.luci.ui.main.saveEditedItems as saveLineItems
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model of the orders, order creation and order customer screens. Its work lives in the
 * MainViewModel extensions and task classes of this package; the members here start them.
 */
class MainViewModel(
    val stateMachine: StateMachine,
    val ordersRepository: OrdersRepository,
    val customerRepository: CustomerRepository,
    val paymentsRepository: PaymentsRepository,
    val inventoryRepository: InventoryRepository,
    val returnsRepository: ReturnsRepository,
    val storeInfoManager: StoreInfoManager,
    val storeConfigurationManager: StoreConfigurationManager,
    val context: Context,
    val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * The same flow the state machine holds, not a copy, so state.value is always the machine's
     * current state at the moment of the call.
     */
    val state: StateFlow<State> = stateMachine.state

    /**
     * The order on the detail screen; null while no order is selected.
     */
    val selectedOrder: StateFlow<Order?> = state.map { (it as? OrdersState.SelectedOrderState)?.order }
        .stateIn(viewModelScope, SharingStarted.Eagerly, (state.value as? OrdersState.SelectedOrderState)?.order)

    /**
     * The outcome of each fulfillment change made on the order detail screen.
     */
    val updateState = MutableSharedFlow<UpdateState>(extraBufferCapacity = 1)

    /**
     * The repositories page by 25 records.
     */
    val pageSize = 25

    /**
     * Runs after updateState and pageSize are initialised, so they are ready if the observer calls
     * back into this model at once.
     */
    init {
        // Each state entered starts the load it waits for.
        stateMachine.subscribeForever(viewModelScope, MainViewModelStateObserver(this))
    }

    /**
     * Authentication failures get their own global action; every other failure is passed whole
     * to ApiError.
     */
    fun handleError(response: ApiResponse<*, *>) {
        // Example: an AuthenticationError response dispatches only
        // GlobalActions.AuthenticationError; any other non-success response is wrapped whole as
        // ApiError(response).
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }

    /**
     * Without the JvmName this extension and handleError(response) would compile to the same JVM
     * signature and clash.
     */
    @JvmName("handleResponseError")
    fun ApiResponse<*, *>.handleError() = handleError(this)

    // region Customers of a new order

    /**
     * Loads the first page of customers for the customer selection screen.
     */
    suspend fun loadCustomers() {
        val response = customerRepository.getCustomers(0)
        // On success both the total count and this page's records go into LoadCustomers; otherwise
        // handleError runs and the list state is left as it was.
        if (response is ApiResponse.Success) {
            stateMachine.dispatch(OrderCreationActions.LoadCustomers(response.body.totalRecords, response.body.records))
        } else {
            handleError(response)
        }
    }

    fun refreshCustomers() {
        viewModelScope.launch { refreshCustomerList() }
    }

    fun searchCustomers(query: String) {
        viewModelScope.launch { runCustomerSearch(query) }
    }

    /**
     * Only loadMoreCustomers assigns it, so repeated calls start one page load at a time.
     */
    private var loadMoreCustomersJob: Job? = null

    fun loadMoreCustomers() {
        // Example: two calls a moment apart; the second sees the first job still active and
        // returns, so the same page is not asked for twice. A null or finished job lets a new load
        // start.
        if (loadMoreCustomersJob?.isActive == true) {
            return
        }
        loadMoreCustomersJob = viewModelScope.launch { fetchMoreCustomers() }
    }

    fun createCustomer(firstName: String, lastName: String, email: String) {
        viewModelScope.launch { createNewCustomer(firstName, lastName, email) }
    }

    // endregion

    // region Orders list

    fun getOrdersForStore() {
        viewModelScope.launch { fetchOrdersForStore() }
    }

    fun loadMoreOrders() {
        viewModelScope.launch { fetchMoreOrders() }
    }

    fun setFilter(dateRange: DateRange?, status: OrdersStatus, query: String?) {
        // The extension takes status, query, then dateRange, an order that differs from
        // setFilter's own parameters.
        viewModelScope.launch { loadFilteredOrders(status, query, dateRange) }
    }

    fun filterOrders(status: OrdersStatus, dateRange: DateRange?) {
        // Keeps the current search text; outside LoadedOrdersState the query becomes null.
        setFilter(dateRange, status, (state.value as? OrdersState.LoadedOrdersState)?.filter?.query)
    }

    /**
     * Reloads the list under the current filter without its search text.
     */
    fun reapplyFilter() {
        // Without a loaded list there is no filter to reuse, so the call does nothing.
        val filter = (state.value as? OrdersState.LoadedOrdersState)?.filter ?: return
        setFilter(filter.dateRange, filter.status, null)
    }

    /**
     * Reloads the list for the given status under the current date range and search text.
     */
    fun setOrdersStatus(status: OrdersStatus) {
        val filter = (state.value as? OrdersState.LoadedOrdersState)?.filter
        // With no loaded filter, both dateRange and query are null and only the status applies.
        setFilter(filter?.dateRange, status, filter?.query)
    }

    fun loadOrderById(orderId: Int) {
        viewModelScope.launch { fetchOrderAndSelect(orderId) }
    }

    fun selectOrder(order: Order, state: State?) {
        viewModelScope.launch { selectOrderDetails(order, state) }
    }

    fun retrieveReturnedItems(selectedState: OrdersState.SelectedOrderState) {
        viewModelScope.launch { loadReturnedItems(selectedState) }
    }

    // endregion

    // region Order actions

    fun createOrder() {
        viewModelScope.launch { createOrderIfAllowed() }
    }

    fun editOrder() {
        viewModelScope.launch { checkEditOrderEnabled() }
    }

    fun cancelOrder(order: Order) {
        // A new task is built for each call and run through its invoke operator inside the
        // coroutine.
        viewModelScope.launch { CancelOrderTask(this@MainViewModel, order)() }
    }

    fun recreateOrder(orderId: Int, onlyIfInStock: Boolean?) {
        viewModelScope.launch { recreateOrderAndNotify(orderId, onlyIfInStock) }
    }

    fun returnOrder(order: Order) {
        viewModelScope.launch { startReturnForOrder(order) }
    }

    /**
     * Checkout starts only when the store may take payments; otherwise the store-suspended screen
     * shows.
     */
    fun beginCheckout(order: Order) {
        viewModelScope.launch {
            // first() waits for the config flow to emit once. A null orders section, or a
            // canPayForOrder of null or false, all lead to BeginCheckoutCheckTask.
            if (storeConfigurationManager.configFlow.first().orders?.canPayForOrder == true) {
                BeginCheckoutTask(this@MainViewModel, order)()
            } else {
                BeginCheckoutCheckTask(this@MainViewModel)()
            }
        }
    }

    fun checkout(editState: OrdersState.EditOrderState, status: String) {
        viewModelScope.launch { checkoutOrder(editState, status) }
    }

    /**
     * A charged invoice is emailed to the customer; otherwise its link is copied.
     */
    suspend fun sendInvoice(order: Order, isUserBeingChargedForInvoice: Boolean, newDueDateTime: ZonedDateTime) {
        // Suspends until the send finishes, unlike most methods here, which launch on
        // viewModelScope and return at once.
        sendInvoiceToCustomer(order, isUserBeingChargedForInvoice, newDueDateTime)
    }

    fun changeChargeSalesTax(order: Order, chargeSalesTax: Boolean) {
        viewModelScope.launch { updateChargeSalesTax(order, chargeSalesTax) }
    }

    fun updateOrderFulfillment(order: Order, method: OrderFulfillmentMethod) {
        // Resolves to the package extension, which takes method first; written as (order, method)
        // it would call this member again.
        viewModelScope.launch { updateOrderFulfillment(method, order) }
    }

    fun updateFreeShippingOnCreatedOrder(order: Order, isFreeShipping: Boolean) {
        // Only the creation state changes here; nothing is sent to the server.
        stateMachine.dispatch(OrderCreationActions.ChangeFreeShipping(isFreeShipping))
    }

    fun updateOrderNotes(notes: String) {
        // Captured before launching, so the notes are saved against the edit state current at the
        // call, even if the state changes meanwhile.
        val editState = state.value as? OrdersState.EditOrderState ?: return
        viewModelScope.launch { saveOrderNotes(editState, notes) }
    }

    fun dontSendInvoice() = stateMachine.dispatch(OrdersActions.DontSendInvoice())

    /**
     * Saves the pick-up flag of the selected order and shows the order as the server now has it.
     */
    fun updatePickupFulfillment(order: Order, isPickedUp: Boolean) {
        // The repository call runs inside the coroutine, and reportUpdate decides from its
        // response whether the order is refreshed.
        viewModelScope.launch { reportUpdate(order, ordersRepository.updatePickUpOrderFulfillment(order.orderId, isPickedUp)) }
    }

    /**
     * Saves the shipped flag, carrier and tracking number of the selected order and shows the order
     * as the server now has it.
     */
    fun updateShippingFulfillment(order: Order, isShipped: Boolean, carrier: String, trackingNumber: String) {
        viewModelScope.launch {
            reportUpdate(order, ordersRepository.updateShippedOrderFulfillment(order.orderId, isShipped, carrier, trackingNumber))
        }
    }

    /**
     * Serves both fulfillment updates. On success the order is refreshed before Success is
     * emitted, so a listener reacting to Success sees the new state. On failure the error is
     * dispatched before Error.
     */
    private suspend fun reportUpdate(order: Order, response: ApiResponse<Unit, *>) {
        if (response is ApiResponse.Success) {
            refreshOrderState(order, null)
            // updateState has no replay, so a result emitted while nothing collects is lost. The
            // one extra buffer slot keeps emit from suspending for a single value a slow collector
            // has not yet taken.
            updateState.emit(UpdateState.Success)
        } else {
            handleError(response)
            updateState.emit(UpdateState.Error)
        }
    }

    fun updatePickUpOrderStatus(order: Order, isPickedUp: Boolean) {
        viewModelScope.launch { savePickUpOrderStatus(order, isPickedUp) }
    }

    fun updateShippedOrderStatus(order: Order, isShipped: Boolean, shippingCarrier: String?, trackingNumber: String?) {
        viewModelScope.launch {
            // A null carrier or tracking number becomes an empty string before saving.
            saveShippedOrderStatus(order, isShipped, shippingCarrier.orEmpty(), trackingNumber.orEmpty())
        }
    }

    /**
     * Reloads the order after its lines changed on the server.
     */
    fun updateOrder(order: Order) {
        viewModelScope.launch {
            // The order is fetched again by id rather than trusting the passed copy, and its item
            // names are filled before UpdateOrder is dispatched.
            when (val response = ordersRepository.getOrder(order.orderId)) {
                is ApiResponse.Success -> stateMachine.dispatch(OrdersActions.UpdateOrder(response.body.withFilledItemNames()))
                else -> handleError(response)
            }
        }
    }

    fun removeLineItem(editState: OrdersState.EditOrderState, lineItem: LineItem) {
        viewModelScope.launch { deleteLineItem(editState, lineItem) }
    }

    fun saveEditedItems(editState: OrdersState.EditOrderState, items: List<CreationLineItem>) {
        viewModelScope.launch { saveLineItems(editState, items) }
    }

    fun giveAway(state: OrdersState.EditOrderState, items: List<CreationLineItem>) {
        viewModelScope.launch { saveGiveAway(state, items) }
    }

    // endregion

    // region Items of an order

    fun getInventoryItems(query: String?, orderId: Int?) {
        viewModelScope.launch { loadInventoryItems(query, orderId) }
    }

    fun loadMoreInventory() {
        viewModelScope.launch { loadMoreInventoryItems() }
    }

    fun loadMoreItems() = loadMoreInventory()

    /**
     * Adds the chosen items to the order being created or to the order being edited.
     */
    fun addItems(items: List<Pair<InventoryItem, Int>>) {
        // Example: [(A,2), (B,0), (A,1)] drops B for its zero count, and because associate keeps
        // the last pair for a repeated key, A maps to 1, not 3.
        val products = items.filter { it.second > 0 }.associate { (item, count) -> item.product to count }
        // States that are neither OrderCreationState nor OrdersState ignore the call.
        when (state.value) {
            is OrderCreationState -> addItemsToCreatedOrder(products)
            is OrdersState -> addItemsToExistingOrder(products)
            else -> {}
        }
    }

    /**
     * Creates the order being built with the chosen items.
     */
    fun addItemsToCreatedOrder(items: Map<Product, Int>) {
        // Only the creation item selection and search states carry the build state; from any other
        // state the call returns.
        val buildState = when (val current = state.value) {
            is OrderCreationState.SelectItemState -> current.mainState
            is OrderCreationState.SearchItemState -> current.previousState.mainState
            else -> return
        }
        // A customer with a non-null storeCustomerId must already be chosen, or the !! throws.
        // Each product becomes a line with no id and no free quantity.
        val creation = with(buildState) {
            OrderCreation(
                storeCustomerId = customer!!.storeCustomerId!!,
                lineItems = items.map { (product, count) -> CreationLineItem(null, productId = product.id, quantity = count, freeQuantity = 0) },
                notes = note,
                sendInvoiceOnCreate = false,
                toBeShipped = toBeShipped,
                chargeTax = chargeTax,
                freeShipping = freeShipping,
                fulfillmentMethod = fulfillmentMethod
            )
        }
        // The OrderCreation is built synchronously from the state at call time; only the
        // submission runs in the coroutine.
        viewModelScope.launch { submitOrderCreation(creation) }
    }

    fun addItemsToExistingOrder(items: Map<Product, Int>) {
        // The search state is unwrapped to the selection state it came from, so both screens add
        // to the same order; any other state returns.
        val selectState = when (val current = state.value) {
            is OrdersState.SelectItemState -> current
            is OrdersState.SearchItemState -> current.selectState
            else -> return
        }
        viewModelScope.launch { AddItemsToExistingOrderTask(this@MainViewModel, selectState, items, items)() }
    }

    // endregion

    // region Order customer history

    suspend fun loadOrderCustomerHistory(newState: State) {
        handleLoadingCustomerHistory(newState)
    }

    /**
     * Loads the customer's orders after the ones already held.
     */
    suspend fun loadCustomerHistory(customer: Customer, orders: List<Order>) {
        // orders.size is passed as the starting point: with 25 orders held, the request asks for
        // what follows them. storeCustomerId must be non-null or the !! throws.
        val response = customerRepository.getCustomerOrderHistory(customer.storeCustomerId!!, orders.size)
        if (response is ApiResponse.Success) {
            val records = response.body.pagedOrders.records
            // An empty list means a first load; otherwise the new records, copied into a fresh
            // ArrayList, are dispatched as more history for the same customer.
            if (orders.isEmpty()) {
                stateMachine.dispatch(OrdersActions.LoadOrderCustomerHistory(customer, records))
            } else {
                stateMachine.dispatch(OrdersActions.LoadMoreOrderCustomerHistory(customer, ArrayList(records)))
            }
        } else {
            handleError(response)
        }
    }

    // endregion
}

/**
 * How a change to the selected order ended.
 */
enum class UpdateState {
    /**
     * Emitted by reportUpdate only after the order has been refreshed.
     */
    Success,
    Error
}
