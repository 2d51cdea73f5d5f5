package com.gallelor.luci.ui.orders

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.wayroo.R
import org.junit.After
import org.junit.Assert.assertEquals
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
 * stand-in; their managers are handed in through the screens' own injectors, as the app's
 * component hands them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditOrderScreensTest {
    private lateinit var o: OrderScreens
    private val state: State get() = o.s.stateMachine.state.value

    @Before
    fun setUp() {
        o = OrderScreens()
        o.viewModel
        o.s.idleUntil { state is OrdersState.LoadedOrdersState }
    }

    @After
    fun tearDown() = o.stop()

    @Test
    fun aLineIsChangedFromItsMenuAndTooLargeAGiveAwayIsRefused() {
        val order = o.order(count = 2)
        o.viewModel.selectOrder(order, null)
        o.s.idleUntil { state is OrdersState.SelectedOrderState }
        // The order detail's edit link.
        o.viewModel.editOrder()
        o.s.idleUntil { state is OrdersState.EditOrderState }
        val edit = EditOrderFragment().also { EditOrderFragment_MembersInjector.injectStoreInfoManager(it, o.storeInfo) }
        o.show(edit)
        val lines = edit.binding!!.lineItems
        o.s.idleUntil { lines.findViewHolderForAdapterPosition(0) != null }

        // Giving away 5 of 2 only warns.
        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 0)
        quantityDialog().let { dialog ->
            editTexts(dialog.window!!.decorView).single().setText("5")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        o.s.idle()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(o.s.context.getString(R.string.GIVE_AWAY_EXCEEDS_QUANTITY, 2), warning.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        warning.dismiss()
        assertEquals(2, o.serverOrder(order).lineItems.single().quantity)

        menuItem(lines.findViewHolderForAdapterPosition(0)!!.itemView, 1)
        quantityDialog().let { dialog ->
            editTexts(dialog.window!!.decorView).single().setText("3")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        o.s.idleUntil { o.serverOrder(order).lineItems.single().quantity == 3 }
        o.s.idleUntil { (state as? OrdersState.EditOrderState)?.order?.lineItems?.single()?.quantity == 3 }
    }

    @Test
    fun aPastReturnShowsItsItemsAndNotes() {
        val sale = o.paid(o.order())
        o.s.ok { o.returns.returnItems(sale.orderId, "Chipped", false, mapOf(sale.lineItems.single() to 1)) }
        val orderReturn = o.s.ok { o.returns.getReturns(sale.orderId) }.single()
        o.viewModel.selectOrder(sale, null)
        o.s.idleUntil { state is OrdersState.SelectedOrderState }
        o.s.stateMachine.dispatch(OrdersActions.SelectReturn(orderReturn))

        val screen = ReturnDetailFragment().also {
            ReturnDetailFragment_MembersInjector.injectStoreConfigurationManager(it, o.storeConfiguration)
        }
        o.show(screen)
        o.s.idleUntil { screen.requireView().findViewById<TextView>(R.id.returnNotes).text.toString() == "Chipped" }
        assertEquals(1, screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.returnLineItems).adapter!!.itemCount)
        assertTrue(state is OrdersState.SelectedReturnState)
    }

    /** Picks [id] from the line's menu (0 give away, 1 change quantity, 2 remove). */
    private fun menuItem(row: View, id: Int) {
        row.findViewById<View>(R.id.lineItemActionsMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
    }

    private fun quantityDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
