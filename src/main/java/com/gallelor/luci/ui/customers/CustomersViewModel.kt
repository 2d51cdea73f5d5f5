/*
 * Drives the customers screen by reacting to state-machine states and by turning UI calls into
 * repository requests whose results are dispatched back as actions. The init subscription starts
 * the loads for the loading, refreshing, history and deleting states, so those fetches begin from
 * state changes rather than from direct UI calls. Failed responses, except in selectCustomer, go
 * through handleError. Paged requests use the number of items already held as the offset of the
 * next page.
 */
package com.gallelor.luci.ui.customers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.CustomerRepository
import com.gallelor.luci.api.models.body.OrdersTotalWithPage
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.PagedData
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.orders.OrdersActions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CustomersViewModel(
    val stateMachine: StateMachine,
    private val customerRepository: CustomerRepository,
    private val storeConfigurationManager: StoreConfigurationManager,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * The machine's own flow is exposed unchanged, and loadMoreCustomers reads its current value
     * to decide whether to page.
     */
    val state: StateFlow<State> = stateMachine.state
    /**
     * Holds the running page fetch so that repeated loadMoreCustomers calls are dropped while one
     * is still active.
     */
    private var loadMoreCustomersJob: Job? = null

    init {
        // Each matching state launches a new coroutine and other states are ignored. The non-null
        // assertions on storeCustomerId throw if a customer in the history or deleting state has
        // no id.
        stateMachine.subscribeForever(viewModelScope) {
            when (it) {
                is CustomersState.LoadingCustomersState -> viewModelScope.launch { updateCustomers() }
                is CustomersState.RefreshingCustomersState -> viewModelScope.launch { updateCustomers() }
                is CustomersState.LoadingCustomerHistoryState -> viewModelScope.launch { loadCustomerHistory(it.customer.storeCustomerId!!, emptyList()) }
                is CustomersState.DeletingCustomerState -> viewModelScope.launch { deleteCustomer(it.customer.storeCustomerId!!) }
            }
        }
    }

    /**
     * CustomerDeleted is dispatched only on Success, and any other response is reported through
     * handleError.
     */
    private suspend fun deleteCustomer(id: Int) {
        val response = customerRepository.deleteCustomer(id)
        if (response is ApiResponse.Success<*>) {
            stateMachine.dispatch(CustomersActions.CustomerDeleted())
        } else {
            handleError(response)
        }
    }

    /**
     * An authentication failure gets its own global action with no payload, while every other
     * non-success response is passed whole to ApiError.
     */
    private fun handleError(response: ApiResponse<*, *>) {
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }

    /**
     * The size of the orders already held is the offset, so an empty list fetches the first page.
     * For example, with 20 orders held the request asks from offset 20 and the new records are
     * appended after those 20.
     */
    private suspend fun loadCustomerHistory(customerId: Int, orders: List<Order>) {
        val response = customerRepository.getCustomerOrderHistory(customerId, orders.size)
        if (response is ApiResponse.Success<*>) {
            val result = (response.body as OrdersTotalWithPage).pagedOrders
            if (orders.isEmpty()) {
                stateMachine.dispatch(CustomersActions.LoadOrderHistory(result.totalRecords, result.records))
            } else {
                // New records are placed after the orders already loaded, and the total comes
                // from the latest response rather than the earlier one.
                stateMachine.dispatch(
                    CustomersActions.LoadMoreOrderHistory(
                        result.totalRecords, ArrayList(orders + result.records)
                    )
                )
            }
        } else {
            handleError(response)
        }
    }

    /**
     * The cast throws inside the coroutine if the given state is not a CustomerHistoryState.
     */
    fun loadMoreCustomerHistory(state: State) {
        viewModelScope.launch {
            state as CustomersState.CustomerHistoryState
            val customerId = state.customer.storeCustomerId!!
            loadCustomerHistory(customerId, state.orders)
        }
    }

    fun loadMoreCustomers() {
        if (loadMoreCustomersJob?.isActive == true) {
            return
        }
        loadMoreCustomersJob = viewModelScope.launch {
            // The state is read when the coroutine runs, and nothing is fetched unless the
            // customers list is loaded. With 40 customers held, getCustomers(40) is requested and
            // only the new records are dispatched, with no total.
            val state = this@CustomersViewModel.state.value
            if (state !is CustomersState.CustomersLoadedState) {
                return@launch
            }
            val response = customerRepository.getCustomers(state.customers.size)
            if (response is ApiResponse.Success<*>) {
                val result = (response.body as PagedData<Customer>)
                stateMachine.dispatch(CustomersActions.LoadMore(result.records))
            } else {
                handleError(response)
            }
        }
    }

    /**
     * No fetch happens here, because fetching runs only from the init subscription on the loading
     * and refreshing states.
     */
    fun refresh() {
        stateMachine.dispatch(CustomersActions.Refresh())
    }

    /**
     * A null order means a plain customer edit, and otherwise the edit goes through the orders
     * flow for that order.
     */
    fun editCustomer(customer: Customer, order: Order?) {
        if (order == null) {
            stateMachine.dispatch(CustomersActions.StartEditCustomer(customer))
        } else {
            stateMachine.dispatch(OrdersActions.EditOrderCustomerDetails(customer, order))
        }
    }

    /**
     * Only search runs on the injected dispatcher. It always asks from offset 0 and passes the
     * query along with the total and records.
     */
    fun search(query: String) {
        viewModelScope.launch(dispatcher) {
            val response = customerRepository.searchCustomers(0, query)
            if (response is ApiResponse.Success<*>) {
                val result = (response.body as PagedData<Customer>)
                stateMachine.dispatch(CustomersActions.Search(result.totalRecords, query, result.records))
            } else {
                handleError(response)
            }
        }
    }

    /**
     * A non-success response is ignored here, so no action is dispatched and no error is shown.
     */
    fun selectCustomer(customer: Customer) {
        viewModelScope.launch {
            val response = customerRepository.getCustomer(customer.storeCustomerId!!)
            if (response is ApiResponse.Success<*>) {
                stateMachine.dispatch(CustomersActions.Select(response.body as Customer))
            }
        }
    }

    /**
     * Both the loading and refreshing states fetch from offset 0, so the list and its total are
     * replaced, not extended.
     */
    private suspend fun updateCustomers() {
        val response = customerRepository.getCustomers(0)
        if (response is ApiResponse.Success<*>) {
            val result = (response.body as PagedData<Customer>)
            stateMachine.dispatch(CustomersActions.LoadCustomers(result.totalRecords, result.records))
        } else {
            handleError(response)
        }
    }

    fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        address: Address?,
        phone: String?,
        storeNote: String?
    ) {
        // On success only a payload-free CreateCustomer action is dispatched, and the created
        // customer is not passed on.
        viewModelScope.launch {
            val response = customerRepository.createCustomer(firstName, lastName, email, address, phone, storeNote)
            if (response is ApiResponse.Success<*>) {
                stateMachine.dispatch(CustomersActions.CreateCustomer())
            } else {
                handleError(response)
            }
        }
    }

    fun createOrder(customer: Customer) {
        viewModelScope.launch {
            // Only the current configuration is taken once. A null config or a missing flag counts
            // as not allowed, and the suspended notice carries the current state.
            val storeConfig = storeConfigurationManager.configFlow.first()
            val canCreateOrder = storeConfig?.orders?.canCreateOrder

            if (canCreateOrder != true) {
                stateMachine.dispatch(GlobalActions.DisplayStoreSuspended(stateMachine.state.value))
            } else {
                stateMachine.dispatch(CustomersActions.HandOffToOrderCreation(customer))
            }
        }
    }

    /**
     * Only the note's description is sent. On success the customer returned by the server is
     * dispatched, not the argument.
     */
    fun editCustomer(customerId: String, customer: Customer) {
        viewModelScope.launch {
            val response = customerRepository.editCustomer(customerId,
                customer.firstName,
                customer.lastName,
                customer.email,
                customer.address,
                customer.phone,
                customer.note?.description)
            if (response is ApiResponse.Success<*>) {
                stateMachine.dispatch(CustomersActions.EditCustomer(response.body as Customer))
            } else {
                handleError(response)
            }
        }
    }

    /**
     * The order is fetched again only after the edit succeeds. The dispatched action pairs the
     * local customer argument with the freshly fetched order, and a failure at either step reports
     * that step's response.
     */
    fun editOrderCustomer(customerId: String, customer: Customer, order: Order) {
        viewModelScope.launch {
            val editCustomerResponse = customerRepository.editCustomer(customerId,
                customer.firstName,
                customer.lastName,
                customer.email,
                customer.address,
                customer.phone,
                customer.note?.description)

            if (editCustomerResponse is ApiResponse.Success<*>) {
                val response = customerRepository.getOrder(order.orderId)
                if (response is ApiResponse.Success<*>) {
                    stateMachine.dispatch(OrdersActions.EditOrderCustomer(customer, response.body as Order))
                } else {
                    handleError(response)
                }
            } else {
                handleError(editCustomerResponse)
            }
        }
    }
}
