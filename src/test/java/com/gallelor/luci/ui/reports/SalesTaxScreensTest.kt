/*
 * Puts a cash sale and a personal-use adjustment into last month on the management server, then
 * walks the sales tax screens with one ReportsViewModel. setUp waits for store info before
 * building the model, and host gives that same model to every fragment it shows. The first test
 * goes from the total owed to one month's breakdown and back, then pays through the confirmation
 * dialog and checks the store info and the server's record. The second shows that a small amount
 * owed gives no pay button.
 */
package com.gallelor.luci.ui.reports

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.TaxesRepository
import com.gallelor.luci.state.reports.ReportsActions
import com.gallelor.luci.state.reports.ReportsState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import java.time.OffsetDateTime
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.AdjustmentRecord

/**
 * The sales tax report (drawer "Sales tax"): last month's cash sale and a mug taken for personal use make tax owed,
 * the month opens with both parts, and paying settles it at the management stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SalesTaxScreensTest {
    private lateinit var s: StoreSession
    private lateinit var viewModel: ReportsViewModel

    @Before
    fun setUp() {
        s = StoreSession()
        s.idleUntil { s.storeInfo.storeInfoLiveData.value != null }
        // Built only after store info has loaded; the model reads the store info too.
        viewModel = ReportsViewModel(s.stateMachine, TaxesRepository(s.api, s.authStateManager), s.storeInfo)
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun lastMonthsTaxIsShownByMonthAndPaid() {
        // At the 6% rate: 50.00 × 0.06 = 3.00 on the sale plus 10.00 × 0.06 = 0.60 on the lamp
        // taken for use, 3.60 in all.
        lastMonth(salePrice = 50.0, personalUseCost = 10.0)
        val host = host()
        s.stateMachine.dispatch(GlobalActions.GoToTaxReports)
        val main = host.show(MainSalesTaxFragment())
        s.idleUntil { viewModel.uiState.value is ReportsState.TaxesLoadedState }
        val binding = main.view!!
        // 6% of the 50.00 sale plus 6% of the mug's 10.00 cost
        assertEquals(formatCurrency(3.6), text(binding, R.id.salesTaxDueValue))

        val months = binding.findViewById<RecyclerView>(R.id.salesTaxMonthsList)
        // The list has no size in a test until measured and laid out, and only then has view
        // holders; row 0 is the month with tax.
        months.measure(0, 0); months.layout(0, 0, 1000, 2000)
        months.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        s.idleUntil { viewModel.uiState.value is ReportsState.SelectedTaxMonthState }
        val month = host.show(MonthlySalesTaxFragment()).view!!
        s.idleUntil { text(month, R.id.totalTaxValue).isNotEmpty() }
        assertEquals(formatCurrency(3.0), text(month, R.id.orderTaxValue))
        assertEquals(formatCurrency(0.6), text(month, R.id.personalUseTaxValue))
        assertEquals(formatCurrency(3.6), text(month, R.id.totalTaxValue))

        // Back returns to the list; the fragment is shown anew and waits for the loaded state
        // again.
        s.stateMachine.dispatch(ReportsActions.Back())
        val paying = host.show(MainSalesTaxFragment()).view!!
        s.idleUntil { viewModel.uiState.value is ReportsState.TaxesLoadedState }
        paying.findViewById<View>(R.id.paySalesTaxButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        s.idleUntil { viewModel.uiState.value is ReportsState.TaxesPaidState }

        // After paying the store info reports no tax payments due.
        assertEquals(0, s.storeInfo.storeInfoLiveData.value!!.taxPaymentsDue)
        val owed = (s.call { TaxesRepository(s.api, s.authStateManager).getTaxesOwed() }
            as com.gallelor.luci.api.ApiResponse.Success).body
        // The month that collected tax is the one the server now marks Paid.
        assertEquals("Paid", owed.aggregateData.first { it.collectedTaxTotal > 0 }.status)
    }

    @Test
    fun lessThanADollarOwedOffersNoPayment() {
        // 10.00 × 0.06 = 0.60 owed, under a dollar, so the pay button stays hidden and the
        // subtitle has text.
        lastMonth(salePrice = 10.0, personalUseCost = null)
        val host = host()
        s.stateMachine.dispatch(GlobalActions.GoToTaxReports)
        val view = host.show(MainSalesTaxFragment()).view!!
        s.idleUntil { viewModel.uiState.value is ReportsState.TaxesLoadedState }

        assertEquals(View.GONE, view.findViewById<View>(R.id.paySalesTaxButton).visibility)
        assertTrue(text(view, R.id.subtitle).isNotEmpty())
    }

    /**
     * Whatever model class a fragment asks for, it gets this one view model.
     */
    private fun host() = s.host(object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
    })

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** A cash sale paid last month, and (when [personalUseCost] is given) a product of that cost taken for personal use. */
    private fun lastMonth(salePrice: Double, personalUseCost: Double?) {
        val mug = s.stocked("MUG-1", "Blue Mug", salePrice, 3)
        val order = s.order(s.customer("Ann", "Lee", "ann@example.com"), mapOf(mug.id to 1))
        s.call { s.payments.acceptCashPayment(order.orderId) }
        val data = s.standIns.management.data
        // OffsetDateTime.toString gives an ISO-8601 string with the UTC offset, the form the
        // server's records hold.
        val lastMonth = OffsetDateTime.now(ZoneOffset.UTC).minusMonths(1).toString()
        // The server's data is edited under its lock, as other code that changes it does.
        synchronized(data) {
            // Only the paid date moves back a month; copy keeps the rest of the order, so the sale
            // falls in last month's report.
            data.orders[order.orderId] = data.orders[order.orderId]!!.copy(paid = lastMonth)
            if (personalUseCost != null) {
                // The lamp is added straight to the server's catalog with no stock; its wholesale
                // cost is what the personal-use tax is charged on.
                val lamp = s.standIns.management.addProduct("LAMP-1", "Lamp", msrp = 30.0, wholesaleCost = personalUseCost)
                data.adjustments += AdjustmentRecord(data.nextId(), lastMonth, lamp.id, -1, 3)
            }
        }
    }
}
