/*
 * Exercises the customer screens in Robolectric with a CustomersViewModel wired to a
 * StoreSession's state machine and customer API. Tests seed customers, products and orders through
 * the session and move between states by dispatching actions or clicking views. They show the
 * fragment for the reached state in the host activity, then compare both the screen and the record
 * read back from the API. Covered paths are list to details to order history, creating a customer
 * behind an email check, editing (including that untouched fields survive), and deleting after a
 * confirmation dialog.
 */
package com.gallelor.luci.ui.customers

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.wayroo.R
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The customers screens with their view model against the management stand-in: the list, a customer's details and
 * order history, editing, creating and deleting a customer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerScreensTest {
    private lateinit var session: StoreSession
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        session = StoreSession()
        host = session.host(viewModelFactory {
            // Dispatchers.Main is passed so the view model's coroutines run on the main thread,
            // where Robolectric runs the test and its views.
            initializer { CustomersViewModel(session.stateMachine, session.customers, session.storeConfiguration, Dispatchers.Main) }
        })
        // Requesting the view model here creates it before any screen is shown, so the fragments
        // find an existing instance in the host.
        ViewModelProvider(host)[CustomersViewModel::class.java]
    }

    @After
    fun tearDown() = session.stop()

    private val state get() = session.stateMachine.state.value

    /**
     * The list fragment is shown before GoToCustomers is dispatched, so the loaded state arrives
     * while the screen is on display. The returned view is the fragment's root, not the list.
     */
    private fun openList(): View {
        val list = host.show(CustomersListFragment())
        session.stateMachine.dispatch(GlobalActions.GoToCustomers)
        session.idleUntil { state is CustomersState.CustomersLoadedState }
        return list.requireView()
    }

    /**
     * Measures and lays out the list at 1000 by 2000 pixels so row views exist. It returns the
     * RecyclerView itself for both adapter counts and child lookups.
     */
    private fun rows(view: View) = view.findViewById<RecyclerView>(R.id.customersList).also {
        it.measure(0, 0); it.layout(0, 0, 1000, 2000)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun customerDetailsAndOrderHistoryAreShown() {
        val ann = session.customer("Ann", "Lee", "ann@example.com", "2085550100")
        session.customer("Bob", "Ray", "bob@example.com")
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        session.order(ann, mapOf(mug.id to 1))

        val list = rows(openList())
        // Two customers were seeded, so the adapter holds two items whether or not both rows are
        // laid out.
        assertEquals(2, list.adapter!!.itemCount)
        val annRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.customerName).text == "Ann Lee" }
        annRow.performClick()
        session.idleUntil { state is CustomersState.CustomerDetailsState }

        val details = host.show(CustomerDetailFragment()).requireView()
        assertEquals("Ann Lee", text(details, R.id.name))
        assertEquals("2085550100", text(details, R.id.phone))
        // Order history is reached from the details screen, and its fragment is shown only after
        // the history state is reached.
        details.findViewById<View>(R.id.viewHistoryButton).performClick()
        session.idleUntil { state is CustomersState.CustomerHistoryState }

        val history = host.show(CustomerHistoryFragment()).requireView()
        val orders = history.findViewById<RecyclerView>(R.id.ordersList)
        // One order was placed for this customer, so the history list counts 1. The bottom bar
        // check only asks that its text contains the digit.
        assertEquals(1, orders.adapter!!.itemCount)
        assertTrue(text(history, R.id.bottomOrdersBar).contains("1"))
    }

    @Test
    fun newCustomerIsCreatedOnlyWithAValidEmail() {
        val list = openList()
        list.findViewById<View>(R.id.add_customer).performClick()
        assertTrue(state is CustomersState.CustomerCreationState)

        val form = host.show(CustomerCreationOrEditFragment()).requireView()
        fun field(id: Int) = form.findViewById<TextInputLayout>(id)
        val create = form.findViewById<View>(R.id.createCustomerButton)
        field(R.id.firstName).editText!!.setText("Cy")
        field(R.id.lastName).editText!!.setText("Dee")
        // There is no @ in the address, so the create button stays disabled.
        field(R.id.email).editText!!.setText("cy.example.com")
        assertFalse(create.isEnabled)

        field(R.id.email).editText!!.setText("cy@example.com")
        assertTrue(create.isEnabled)
        create.performClick()
        session.idleUntil { state is CustomersState.CustomersLoadedState }
        // No customers were seeded in this test, so the reloaded list holds just the new one, by
        // its full name.
        assertEquals(listOf("Cy Dee"), (state as CustomersState.CustomersLoadedState).customers.map { it.fullName })
    }

    @Test
    fun editedCustomerIsSavedAndShown() {
        val ann = session.customer("Ann", "Lee", "ann@example.com")
        session.stateMachine.dispatch(GlobalActions.GoToCustomers)
        session.idleUntil { state is CustomersState.CustomersLoadedState }
        // Selecting by action skips clicking a list row; the details fragment is shown next to act
        // on the selected customer.
        session.stateMachine.dispatch(CustomersActions.Select(ann))

        val details = host.show(CustomerDetailFragment()).requireView()
        details.findViewById<View>(R.id.editButton).performClick()
        assertTrue(state is CustomersState.CustomerEditState)

        val form = host.show(CustomerCreationOrEditFragment()).requireView()
        val lastName = form.findViewById<TextInputLayout>(R.id.lastName)
        // The edit form is prefilled from the selected customer.
        assertEquals("Lee", lastName.editText!!.text.toString())
        lastName.editText!!.setText("Lee-Moss")
        form.findViewById<View>(R.id.editCustomerButton).performClick()
        session.idleUntil { state is CustomersState.CustomerDetailsState }

        val saved = (session.call { session.customers.getCustomer(ann.storeCustomerId!!) } as ApiResponse.Success).body
        assertEquals("Lee-Moss", saved.lastName)
        // A freshly shown details fragment is checked, so the new name must come from the updated
        // state rather than an older view.
        assertEquals("Ann Lee-Moss", text(host.show(CustomerDetailFragment()).requireView(), R.id.name))
    }

    @Test
    fun editingACustomerOfAnUnlistedStateKeepsPhoneAndNotes() {
        val address = Address(line1 = "1 King St W", city = "Toronto", state = "ON", zip = "M5H1A1")
        // The customer is created through the API with an address, phone and note, fields the
        // other tests leave out. This lets the edit below show that those fields are kept.
        val ann = (session.call {
            session.customers.createCustomer("Ann", "Lee", "ann@example.com", address, "2085550100", "Ring twice")
        } as ApiResponse.Success).body
        session.stateMachine.dispatch(GlobalActions.GoToCustomers)
        session.idleUntil { state is CustomersState.CustomersLoadedState }
        session.stateMachine.dispatch(CustomersActions.Select(ann))
        host.show(CustomerDetailFragment()).requireView().findViewById<View>(R.id.editButton).performClick()

        val form = host.show(CustomerCreationOrEditFragment()).requireView()
        form.findViewById<TextInputLayout>(R.id.lastName).editText!!.setText("Lee-Moss")
        form.findViewById<View>(R.id.editCustomerButton).performClick()
        session.idleUntil { state is CustomersState.CustomerDetailsState }

        // Only the last name was changed on the form, so phone, note and the address state must
        // come back as they were created.
        val saved = (session.call { session.customers.getCustomer(ann.storeCustomerId!!) } as ApiResponse.Success).body
        assertEquals("Lee-Moss", saved.lastName)
        assertEquals("2085550100", saved.phone)
        assertEquals("Ring twice", saved.note?.description)
        assertEquals("ON", saved.address?.state)
    }

    @Test
    fun customerIsDeletedAfterConfirmation() {
        val ann = session.customer("Ann", "Lee", "ann@example.com")
        session.stateMachine.dispatch(GlobalActions.GoToCustomers)
        session.idleUntil { state is CustomersState.CustomersLoadedState }
        // The customer is selected as read back from the API, not as the session returned it at
        // creation.
        val withFlags = (session.call { session.customers.getCustomer(ann.storeCustomerId!!) } as ApiResponse.Success).body
        session.stateMachine.dispatch(CustomersActions.Select(withFlags))
        host.show(CustomerDetailFragment())

        session.stateMachine.dispatch(GlobalActions.DeleteEntity)
        // Deleting first opens a confirmation dialog; its positive button confirms.
        session.idleUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.idleUntil { state is CustomersState.CustomersLoadedState }

        assertEquals(0, (state as CustomersState.CustomersLoadedState).customers.size)
        // After deletion, the API lookup for the same id must give anything but Success.
        assertTrue(session.call { session.customers.getCustomer(ann.storeCustomerId!!) } !is ApiResponse.Success)
    }
}
