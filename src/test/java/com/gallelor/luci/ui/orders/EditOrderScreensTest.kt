/*
 * Drives the edit-order and return-detail screens in Robolectric through o, whose state machine
 * each test reads through state. Each test builds an order and moves it from the selected to the
 * editing state with editing. It then shows the edit fragment and acts on it: line menus and their
 * quantity dialog, the tax and shipping toggles, notes, checkout, invoicing, and the add-items and
 * customer buttons. Results are checked on both the order read back from the server and the state.
 * Since these update separately, the tests wait on each. One test instead shows a past return's
 * detail screen.
 */
package com.gallelor.luci.ui.orders

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.MainApplication
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.wayroo.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The edit-order and return-detail screens with the orders view model against the management
 * stand-in; the screens inject their managers from the app's component.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class EditOrderScreensTest {
    private lateinit var o: OrderScreens
    /**
     * A getter, so each read sees the state machine's current state rather than a value saved
     * once.
     */
    private val state: State get() = o.s.stateMachine.state.value

    @Before
    fun setUp() {
        o = OrderScreens()
        // Read only for its effect before the loaded orders state is awaited; the value is not
        // kept.
        o.viewModel
        o.s.idleUntil { state is OrdersState.LoadedOrdersState }
    }

    @After
    fun tearDown() = o.stop()

    @Test
    fun aLineIsChangedFromItsMenuAndTooLargeAGiveAwayIsRefused() {
        val order = o.order(count = 2)
        val lines = editing(order).binding!!.lineItems
        // Row views are bound after layout, so the line's menu cannot be opened until the first
        // holder exists.
        o.s.idleUntil { lines.findViewHolderForAdapterPosition(0) != null }

        // Giving away 5 of 2 only warns.
        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 0)
        quantityDialog().let { dialog ->
            editTexts(dialog.window!!.decorView).single().setText("5")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        o.s.idle()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        // The warning's title carries the line's quantity, 2, formatted into the string.
        assertEquals(o.s.context.getString(R.string.GIVE_AWAY_EXCEEDS_QUANTITY, 2), warning.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        warning.dismiss()
        // The refused give-away leaves the saved line at its original quantity.
        assertEquals(2, o.serverOrder(order).lineItems.single().quantity)

        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 1)
        quantityDialog().let { dialog ->
            editTexts(dialog.window!!.decorView).single().setText("3")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The server and the on-screen state are waited on one after the other, since they are
        // updated separately.
        o.s.idleUntil { o.serverOrder(order).lineItems.single().quantity == 3 }
        o.s.idleUntil { (state as? OrdersState.EditOrderState)?.order?.lineItems?.single()?.quantity == 3 }
    }

    @Test
    fun aQuantityTooLongForANumberLeavesTheLineAsItWas() {
        val order = o.order(count = 2)
        val lines = editing(order).binding!!.lineItems
        o.s.idleUntil { lines.findViewHolderForAdapterPosition(0) != null }

        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 1)
        // The dialog's single field gets eleven nines, more than the largest Int, 2147483647.
        quantityDialog().let { dialog ->
            editTexts(dialog.window!!.decorView).single().setText("99999999999")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        o.s.idle()
        // Neither the saved order nor the edited state changes after the dialog closes.
        assertEquals(2, o.serverOrder(order).lineItems.single().quantity)
        assertEquals(2, (state as OrdersState.EditOrderState).order.lineItems.single().quantity)
    }

    @Test
    fun theTaxAndShippingTogglesAndTheNotesAreSavedOnTheOrder() {
        val order = o.order()
        val binding = editing(order).binding!!

        // Made without sales tax: the toggle turns it on.
        assertFalse(binding.salesTaxToggle.isChecked)
        binding.salesTaxToggle.performClick()
        // Each toggle is followed by a wait on the state, so the next click acts on the updated
        // order.
        o.s.idleUntil { (state as? OrdersState.EditOrderState)?.order?.chargeTax == true }
        binding.shippingToggle.performClick()
        o.s.idleUntil { (state as? OrdersState.EditOrderState)?.order?.fulfillment?.method == OrderFulfillmentMethod.Shipping }
        assertEquals(OrderFulfillmentMethod.Shipping, o.serverOrder(order).fulfillment.method)
        // Once the method is shipping, the free shipping toggle is expected to be visible.
        assertEquals(View.VISIBLE, binding.freeShippingToggle.visibility)
        binding.checkoutInput.setText("Gift wrap")
        // The notes are sent by the keyboard's Done action.
        binding.checkoutInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        o.s.idleUntil { o.serverOrder(order).notes == "Gift wrap" }
        assertEquals(true, o.serverOrder(order).chargeTax)
    }

    @Test
    fun checkoutSavesTheNotesAndOpensPaymentSelection() {
        val order = o.order()
        val binding = editing(order).binding!!
        binding.checkoutInput.setText("Leave at the door")
        // Here the notes are never submitted with Done; checkout alone must save them before
        // payment selection opens.
        binding.checkoutButton.performClick()
        o.s.idleUntil { state is OrderCheckoutState.PaymentSelectionState }
        assertEquals("Leave at the door", o.serverOrder(order).notes)
    }

    @Test
    fun aRemovedLineLeavesTheOrder() {
        val pen = o.stocked("PEN-1", "Pen", 2.0)
        // Built directly with two lines of one unit each, so removing one leaves exactly one.
        val order = o.s.ok {
            o.orders.createOrder(
                OrderCreation(
                    storeCustomerId = o.customer.storeCustomerId!!, notes = null, sendInvoiceOnCreate = false,
                    lineItems = listOf(LineItem(null, o.mug.id, 1), LineItem(null, pen.id, 1)),
                    fulfillmentMethod = OrderFulfillmentMethod.PointOfSale,
                )
            )
        }
        val lines = editing(order).binding!!.lineItems
        // Waiting for position 1 makes sure both rows are bound before the first is removed.
        o.s.idleUntil { lines.findViewHolderForAdapterPosition(1) != null }
        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 2)
        o.s.idleUntil { o.serverOrder(order).lineItems.size == 1 }
        o.s.idleUntil { (state as? OrdersState.EditOrderState)?.order?.lineItems?.size == 1 }
    }

    @Test
    fun theAddItemsAndCustomerButtonsOpenTheirScreens() {
        val order = o.order()
        val edit = editing(order)
        edit.binding!!.addItemsButton.performClick()
        o.s.idleUntil { state is OrdersState.SelectItemState }
        // The item picker lists exactly one product, checked by name.
        assertEquals(listOf("Blue Mug"), (state as OrdersState.SelectItemState).items.map { it.product.name })
        o.s.stateMachine.dispatch(OrdersActions.CancelItemsAdd())
        o.s.idle()
        edit.binding!!.customerButton.performClick()
        // No idling happens between the click and the check, so the customer button must move the
        // state synchronously.
        assertEquals(o.customer.storeCustomerId, (state as OrdersState.ViewingOrderCustomerDetailsState).customer.storeCustomerId)
    }

    @Test
    fun aZeroDollarOrderIsNeitherInvoicedNorPaid() {
        // Priced at 0.0, so the order totals nothing.
        val order = o.order(product = o.stocked("STK-1", "Sticker", 0.0))
        val edit = editing(order)
        edit.binding!!.sendInvoiceButton.performClick()
        o.s.idle()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(o.s.context.getString(R.string.CANNOT_COMPLETE_ZERO_DOLLAR_ORDERS), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal.dismiss()
        assertTrue(state is OrdersState.EditOrderState)
        // Checkout of nothing to pay ends editing on the order's detail.
        edit.binding!!.checkoutButton.performClick()
        // The state is read right after the click, so the move to the selected order must happen
        // without waiting.
        assertEquals(order.orderId, (state as OrdersState.SelectedOrderState).order.orderId)
    }

    @Test
    fun sendInvoiceOpensTheInvoiceSheetOverTheEditedOrder() {
        // The edit screen's store info starts from the copy this session's manager cached, which must know that the
        // store takes cards, or SEND INVOICE asks for ProPay sign-up.
        o.s.idleUntil { o.storeInfo.storeInfoLiveData.value != null }
        o.takesCards()
        o.storeInfo.syncStoreInfo()
        o.s.idleUntil { o.storeInfo.storeInfoLiveData.value?.isProPayAccepted == true }
        val order = o.order()
        val edit = editing(order)
        // Clicks send invoice and waits for a showing bottom sheet on each call, so it can reopen
        // the sheet after it was closed.
        fun sheet(): Dialog {
            edit.binding!!.sendInvoiceButton.performClick()
            o.s.idleUntil { ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing } }
            return ShadowDialog.getLatestDialog()
        }
        val first = sheet()
        // The sheet's header shows the order number through the same template string.
        assertEquals(o.s.context.getString(R.string.order_number_template, order.orderId.toString()), first.findViewById<TextView>(R.id.invoiceId).text.toString())
        // Its due date opens the due-date picker; cancelled, the sheet comes back.
        first.findViewById<View>(R.id.textView).performClick()
        o.s.idleUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        o.s.idleUntil { ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing } }
        // Back closes the sheet, sending nothing, and the order is edited again.
        ShadowDialog.getLatestDialog().onBackPressed()
        o.s.idleUntil { state is OrdersState.EditOrderState }

        // Printing from the reopened sheet marks the order invoiced on the server and leaves the
        // edit screen for the loaded orders list.
        sheet().findViewById<View>(R.id.printInvoiceButton).performClick()
        o.s.idleUntil { o.serverOrder(order).invoiced }
        o.s.idleUntil { state is OrdersState.LoadedOrdersState }
    }

    @Test
    fun aPastReturnShowsItsItemsAndNotes() {
        val sale = o.paid(o.order())
        // One unit of the paid order's single line is returned, with the note the detail screen
        // must show.
        o.s.ok { o.returns.returnItems(sale.orderId, "Chipped", false, mapOf(sale.lineItems.single() to 1)) }
        val orderReturn = o.s.ok { o.returns.getReturns(sale.orderId) }.single()
        o.viewModel.selectOrder(sale, null)
        o.s.idleUntil { state is OrdersState.SelectedOrderState }
        // The return is selected only after the order's selected state is reached.
        o.s.stateMachine.dispatch(OrdersActions.SelectReturn(orderReturn))

        val screen = o.show(ReturnDetailFragment())
        // Waits on the notes text, since the screen fills it in after it is shown.
        o.s.idleUntil { screen.requireView().findViewById<TextView>(R.id.returnNotes).text.toString() == "Chipped" }
        assertEquals(1, screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.returnLineItems).adapter!!.itemCount)
        assertTrue(state is OrdersState.SelectedReturnState)
    }

    /** The edit screen of [order], reached from its detail's edit link. */
    private fun editing(order: Order): EditOrderFragment {
        // Each step waits for its state, so editOrder runs only once the order is selected. The
        // fragment is returned only after its line list has an adapter.
        o.viewModel.selectOrder(order, null)
        o.s.idleUntil { state is OrdersState.SelectedOrderState }
        o.viewModel.editOrder()
        o.s.idleUntil { state is OrdersState.EditOrderState }
        val edit = o.show(EditOrderFragment())
        o.s.idleUntil { edit.binding!!.lineItems.adapter != null }
        return edit
    }

    /** Picks [id] from the line's menu (0 give away, 1 change quantity, 2 remove). */
    private fun menuItem(row: View, id: Int) {
        // The popup is not clicked through. Its click listener is called directly with the item
        // found by id, and findItem gives null if the menu has no such id.
        row.findViewById<View>(R.id.lineItemActionsMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
    }

    /**
     * Casts whichever dialog opened last, so it must be called right after the quantity dialog
     * opens and before any other dialog does.
     */
    private fun quantityDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Walks the view tree depth first and collects every EditText in child order; used with single
     * to demand that the dialog holds exactly one field.
     */
    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
