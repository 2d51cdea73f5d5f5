package com.gallelor.luci.ui.returns

import android.app.Application
import com.gallelor.luci.api.CustomerRepository_Factory
import com.gallelor.luci.api.InventoryRepository_Factory
import com.gallelor.luci.api.OrdersRepository_Factory
import com.gallelor.luci.api.PaymentsRepository_Factory
import com.gallelor.luci.api.ReturnsRepository_Factory
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.returns.ReturnState
import com.gallelor.luci.ui.StandInScreens
import com.gallelor.luci.utils.formatCurrency
import java.time.ZonedDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The return screen, opened the way order detail hands an order off (OrdersActions.HandOffToReturns), returns the
 * items of a cash sale at the management stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReturnsScreenTest {
    /**
     * Replaced in setUp before every test, so nothing may read it earlier.
     */
    private lateinit var s: StandInScreens
    /**
     * Lazy, so it is built on first use, after setUp has assigned s; JUnit makes a new test
     * instance per test, so each test's repository talks to its own session.
     */
    private val orders by lazy { OrdersRepository_Factory.create({ s.api }, { s.authStateManager }).get() }

    @Before
    fun setUp() {
        s = StandInScreens()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun returnAllRefundsTheSaleInCashAndShowsTheReceipt() {
        val order = cashSale(paidMinutesAgo = 10)
        val screen = open(order)
        val binding = screen.binding!!
        // Nothing is chosen for return yet, so the button starts disabled.
        assertEquals(false, binding.returnButton.isEnabled)

        binding.returnAllButton.performClick()
        // Lets the view model's update reach the binding before the button and amount are checked.
        s.idle()
        assertTrue(binding.returnButton.isEnabled)
        // With every item chosen, the refund shown is the whole order total, formatted as the app
        // formats currency.
        assertEquals(formatCurrency(order.orderTotal), binding.refundAmount.text.toString())
        // For a sale paid in cash the button is labelled as a cash refund.
        assertEquals(screen.getString(com.gallelor.wayroo.R.string.refund_cash), binding.returnButton.text.toString())

        binding.commentInput.setText("Chipped")
        binding.returnButton.performClick()
        // The refund goes through the server, so the test waits on the state rather than a single
        // idle.
        s.idleUntil { s.stateMachine.state.value is ReturnState.Receipt }

        val receipt = s.stateMachine.state.value as ReturnState.Receipt
        // returnedItems holds a count per item; the two counts add up to the two mugs sold.
        assertEquals(2, receipt.returnedItems.values.sum())
        assertEquals(order.orderTotal, receipt.refund.partialCreditResponse.customerCashRefund, 0.001)
        // The server's order agrees: its single line now shows both units returned.
        assertEquals(2, s.ok { orders.getOrder(order.orderId) }.lineItems.single().quantityReturned)
    }

    @Test
    fun aReturnWithinFiveMinutesOfPaymentIsRefused() {
        // Zero minutes keeps the paid time the server gave, so the return falls inside the five
        // minutes after payment.
        val order = cashSale(paidMinutesAgo = 0)
        val binding = open(order).binding!!

        binding.returnAllButton.performClick()
        binding.returnButton.performClick()
        s.idle()

        assertTrue(s.stateMachine.state.value is GlobalState.ErrorState)
        // The refused return leaves nothing returned on the server.
        assertEquals(0, s.ok { orders.getOrder(order.orderId) }.lineItems.single().quantityReturned)
    }

    private fun open(order: Order): ReturnsFragment {
        // The order is selected, then handed off, so the state machine holds it before the view
        // model and fragment are created.
        s.stateMachine.dispatch(OrdersActions.SelectOrder(order))
        s.stateMachine.dispatch(OrdersActions.HandOffToReturns(order))
        val viewModel = ReturnsViewModel(
            s.stateMachine, ReturnsRepository_Factory.create({ s.api }, { s.authStateManager }).get(), s.context
        )
        // The returned fragment's binding is what the tests click and read.
        return s.show(ReturnsFragment(), viewModel)
    }

    /** Two mugs sold at the counter and paid in cash, the payment dated [paidMinutesAgo] minutes back. */
    private fun cashSale(paidMinutesAgo: Long): Order {
        val customers = CustomerRepository_Factory.create({ s.api }, { s.authStateManager }).get()
        val inventory = InventoryRepository_Factory.create({ s.api }, { s.authStateManager }).get()
        val payments = PaymentsRepository_Factory.create({ s.api }, { s.authStateManager }).get()
        val mug = s.standIns.management.addProduct("MUG-1", "Blue Mug", msrp = 12.0, wholesaleCost = 5.0)
        val customer = s.ok { customers.createCustomer("Ann", "Lee", "ann@example.com", null, "2085550100", null) }
        // Five units go into inventory before the order of two is created.
        s.ok { inventory.addInventoryItem(AddInventoryItem(mug.id, 5, "A-1", false, true)) }
        val created = s.ok {
            orders.createOrder(
                OrderCreation(
                    storeCustomerId = customer.storeCustomerId!!, lineItems = listOf(LineItem(null, mug.id, 2)),
                    notes = null, sendInvoiceOnCreate = false, fulfillmentMethod = OrderFulfillmentMethod.PointOfSale,
                )
            )
        }
        // Paying in cash sets the order's paid time, so the order is read back to get that time.
        s.ok { payments.acceptCashPayment(created.orderId) }
        val paid = s.ok { orders.getOrder(created.orderId) }
        // Only the local copy moves; the server keeps its own paid time. With paidMinutesAgo = 10,
        // a paid time of 12:00 becomes 11:50.
        return paid.copy(paid = ZonedDateTime.parse(paid.paid).minusMinutes(paidMinutesAgo).toString())
    }
}
