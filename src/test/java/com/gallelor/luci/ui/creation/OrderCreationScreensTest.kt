/*
 * Drives the order creation screens in Robolectric against a StoreSession's state machine and
 * APIs, then checks the order and customer that come out. Each test seeds data through the session
 * and dispatches an action to reach a state. It then shows the matching fragment in the host
 * activity and clicks its views, waiting on state changes between steps. The first test picks a
 * listed customer and adds two of one item. The second creates a customer whose email is checked
 * before the create button is enabled.
 */
package com.gallelor.luci.ui.creation

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Creating an order on the order creation screens with MainViewModel against the management stand-in: the customer
 * is picked from the list or created on the spot, then items are chosen from the store's inventory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderCreationScreensTest {
    private lateinit var session: StoreSession
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        session = StoreSession()
        host = session.host(viewModelFactory { initializer { session.mainViewModel() } })
        // Asking the provider builds MainViewModel through the factory and keeps it in the host's
        // ViewModelStore. It therefore exists before any fragment is shown, and fragments that
        // request it from the same activity get this instance.
        ViewModelProvider(host)[MainViewModel::class.java]
        session.idleUntil { true }
    }

    @After
    fun tearDown() = session.stop()

    private val state get() = session.stateMachine.state.value

    /**
     * RecyclerView creates its row views only during layout, so the list is measured with spec 0
     * (unspecified) and laid out at 1000 by 3000 pixels; without this, childCount stays 0.
     */
    private fun laidOut(list: RecyclerView) = list.also { it.measure(0, 0); it.layout(0, 0, 1000, 3000) }

    /**
     * Only rows attached after layout are returned, not every adapter item; a row falling past the
     * laid-out height would be missing.
     */
    private fun rows(list: RecyclerView) = (0 until laidOut(list).childCount).map { list.getChildAt(it) }

    @Test
    fun orderIsCreatedForAPickedCustomerWithChosenItems() {
        session.customer("Ann", "Lee", "ann@example.com")
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        session.stocked("CUP-1", "Red Cup", price = 4.0, quantity = 9)

        session.stateMachine.dispatch(OrdersActions.CreateOrder())
        session.idleUntil { state is OrderCreationState.SelectCustomerState }
        val customers = host.show(CustomerSelectionFragment()).requireView().findViewById<RecyclerView>(R.id.customersList)
        // single fails the test unless exactly one row shows the name. The click moves the state
        // on at once with no waiting, which the next assertion relies on.
        rows(customers).single { it.findViewById<TextView>(R.id.customerName).text == "Ann Lee" }.performClick()
        assertTrue(state is OrderCreationState.BuildOrderState)

        // The order screen asks for the items to add.
        session.stateMachine.dispatch(OrderCreationActions.LoadItems())
        session.idleUntil { state is OrderCreationState.SelectItemState }
        val search = host.show(InventorySearchFragment()).requireView()
        // With no item animator, a changed row is rebound in place. A change animation can keep
        // the old and new views as children at the same time, which would make single below fail.
        search.findViewById<RecyclerView>(R.id.itemList).itemAnimator = null
        // Looked up afresh on every use, since the row view may be rebound or replaced after each
        // tap.
        fun mugRow() = rows(search.findViewById(R.id.itemList)).single { it.findViewById<TextView>(R.id.item_name).text == "Blue Mug" }
        repeat(2) { mugRow().findViewById<View>(R.id.item_add_amount).performClick() }
        session.idleUntil { true }
        // Two taps on the add control give an amount of 2.
        assertEquals("2", mugRow().findViewById<TextView>(R.id.item_toggleable_amount).text.toString())

        search.findViewById<View>(R.id.addButton).performClick()
        session.idleUntil { state is OrdersState.EditOrderState }
        val created = (state as OrdersState.EditOrderState).order
        // The cast fails the test on any response other than Success. The order is read back from
        // the API rather than taken from the state.
        val saved = (session.call { session.orders.getOrder(created.orderId) } as ApiResponse.Success).body
        assertEquals("ann@example.com", saved.customer.email)
        // The second stocked product was never tapped, so exactly one line is expected: the mug
        // with quantity 2.
        assertEquals(listOf(mug.id to 2), saved.lineItems.map { it.product!!.id to it.quantity })
    }

    @Test
    fun customerCreatedDuringOrderCreationNeedsAValidEmail() {
        session.stateMachine.dispatch(OrdersActions.CreateOrder())
        session.idleUntil { state is OrderCreationState.SelectCustomerState }
        host.show(CustomerSelectionFragment()).requireView().findViewById<View>(R.id.add_customer).performClick()
        assertTrue(state is OrderCreationState.CreateCustomerState)

        val form = host.show(CustomerCreationFragment()).requireView()
        fun field(id: Int) = form.findViewById<TextInputLayout>(id)
        val create = form.findViewById<View>(R.id.createCustomerButton)
        field(R.id.firstName).editText!!.setText("Cy")
        field(R.id.lastName).editText!!.setText("Dee")
        field(R.id.email).editText!!.setText("cy@")
        // With nothing after the @, the button stays disabled and the error is set on the email
        // field itself.
        assertFalse(create.isEnabled)
        assertEquals("Email is invalid", field(R.id.email).error)

        field(R.id.email).editText!!.setText("cy@example.com")
        create.performClick()
        // Once the email is valid, creating the customer moves back to building the order with the
        // new customer attached.
        session.idleUntil { state is OrderCreationState.BuildOrderState }
        assertEquals("cy@example.com", (state as OrderCreationState.BuildOrderState).customer!!.email)
    }
}
