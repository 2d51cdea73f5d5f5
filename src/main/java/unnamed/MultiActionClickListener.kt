/*
 * Routes a click to one of fourteen actions, types 0 through 12 plus a fallback. Type, receiver
 * and payload are fixed at construction. The only mutable state is the BooleanRef that branch 1
 * writes, and the caller owns it. The actions are: running a wrapped listener from a snackbar,
 * tooltips, Bluetooth device scanning and selection, forwarding row clicks to adapters, saving or
 * suggesting claim codes, invoice dialog actions, selecting the live stream's statistics, and
 * cleaning up ProPay status settings.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.TooltipCompat
import androidx.preference.Preference
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.replyToBuy.ProductGroupClaimCode
import com.gallelor.luci.hideKeyboardFor
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment
import com.gallelor.luci.ui.checkout.ProPayDevicesAdapter
import com.gallelor.luci.ui.customers.OrderHistoryAdapter
import com.gallelor.luci.ui.inventory.ClaimCodeFragment
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyFragment
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyHistoryAdapter
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyStatsProductsAdapter
import com.gallelor.luci.ui.reports.MainMonthlyTaxAdapter
import com.gallelor.luci.ui.settings.ProPayStatusTextPreference
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.utils.getTextValue
import kotlin.jvm.internal.Ref

/**
 * One listener class dispatches on type; each branch casts receiver and payload to the pair it
 * expects, so a mismatched pair throws ClassCastException on click.
 */
class MultiActionClickListener(private val receiver: Any?, private val type: Int, private val payload: Any) : View.OnClickListener {

    /**
     * Snackbar becomes receiver and the fragment becomes payload, selecting branch 2.
     */
    constructor(fragment: ProPayDeviceSwitchFragment, snackbar: Snackbar) : this(snackbar, 2, fragment)

    override fun onClick(view: View) {
        when (type) {
            // The wrapped listener receives the same view that was clicked.
            0 -> {
                receiver as Snackbar
                payload as View.OnClickListener
                payload.onClick(view)
                // Dismisses after the wrapped action has run.
                receiver.dismiss()
            }
            1 -> {
                // Every click ends in performLongClick, but the tooltip text is set only while the
                // ref's element is false.
                receiver as Ref.BooleanRef
                payload as String
                // the tooltip is attached only on the first click
                if (!receiver.element) {
                    TooltipCompat.setTooltipText(view, payload)
                    receiver.element = true
                }
                view.performLongClick()
            }
            2 -> {
                // Branch 2 is the one the secondary constructor selects. The permission request
                // and scan start before the snackbar is dismissed.
                payload as ProPayDeviceSwitchFragment
                receiver as Snackbar
                payload.requestBluetoothPermissionsAndScan()
                receiver.dismiss()
            }
            3 -> {
                receiver as ProPayDevicesAdapter
                payload as BluetoothDevice
                receiver.onDeviceClick(payload)
            }
            4 -> {
                receiver as OrderHistoryAdapter
                payload as OrderHistoryAdapter.OrdersViewHolder
                // A holder with no order bound makes the click do nothing. Branches 10 and 11
                // follow the same rule for stream and product.
                payload.order?.let { receiver.onItemClick(it) }
            }
            5 -> {
                receiver as ClaimCodeFragment
                payload as ProductGroupResponse
                receiver.hideKeyboardFor()
                receiver.setLoading(true)
                // The keyboard is hidden and loading is shown before saving. Empty input saves a
                // null code. Otherwise toInt throws NumberFormatException on non-numeric or
                // overflowing text.
                if (receiver.binding!!.claimCodeInput.getTextValue().isEmpty()) {
                    receiver.viewModel.saveClaimCode(payload, null)
                } else {
                    receiver.viewModel.saveClaimCode(payload, receiver.binding!!.claimCodeInput.getTextValue().toInt())
                }
            }
            6 -> {
                receiver as List<ProductGroupClaimCode>?
                payload as ClaimCodeFragment
                // A null list leaves the input unchanged.
                receiver?.let {
                    val input = payload.binding!!.claimCodeInput
                    // next free code: the first gap in the sorted codes, else one past the highest
                    var text = 1
                    if (it.isNotEmpty()) {
                        // Each claim code must parse as an Int, or toInt throws.
                        val sorted = it.map { code -> code.claimCode.toInt() }.toIntArray().sortedArray()
                        // Codes 3, 1, 2, 5 sort to 1, 2, 3, 5, and index 3 holds 5 rather than 4,
                        // giving 4. Codes 1, 2, 3 have no gap, giving 4. Codes 2, 3 give 1. An
                        // empty list keeps 1.
                        text = sorted.indices.firstOrNull { index -> index + 1 != sorted[index] }?.plus(1) ?: (sorted.last() + 1)
                    }
                    input.setText(text.toString())
                }
            }
            7 -> {
                receiver as MainViewModel
                payload as BottomSheetDialog
                // The view model is told first, then the bottom sheet closes.
                receiver.dontSendInvoice()
                payload.dismiss()
            }
            8 -> {
                receiver as MainViewModel
                payload as AlertDialog
                // The cancel action is dispatched before the dialog is dismissed.
                receiver.stateMachine.dispatch(OrdersActions.CancelSettingInvoiceDueDate())
                payload.dismiss()
            }
            9 -> {
                receiver as ReplyToBuyFragment
                payload as List<StreamStatistics>?
                receiver.setLoading(true)
                // If no entry has isLive true, first throws NoSuchElementException.
                payload?.let { receiver.viewModel.selectStreamStats(it.first { stats -> stats.isLive == true }) }
            }
            10 -> {
                receiver as ReplyToBuyHistoryAdapter
                payload as ReplyToBuyHistoryAdapter.HistoryViewHolder
                payload.stream?.let { receiver.onItemClick(it) }
            }
            11 -> {
                receiver as ReplyToBuyStatsProductsAdapter
                payload as ReplyToBuyStatsProductsAdapter.ProductsViewHolder
                payload.product?.let { receiver.onItemClick(it) }
            }
            12 -> {
                receiver as MainMonthlyTaxAdapter
                payload as MainMonthlyTaxAdapter.MonthlyTaxesViewHolder
                // Unlike the other adapter branches, taxOwed is passed without a null check.
                receiver.onItemClick(payload.taxOwed)
            }
            else -> {
                receiver as ProPayStatusTextPreference
                payload as SettingsViewModel.StoreInfoDataStore
                // The safe calls skip removal when there is no preference screen or no field with
                // that key.
                receiver.preferenceManager.preferenceScreen?.findPreference<Preference>("pref_static_propay_status_field_key")?.let {
                    receiver.preferenceManager.preferenceScreen.removePreference(it)
                }
                // Only an ACCEPTED status writes false under propayStatusKey. Any other or null
                // status leaves the stored value unchanged.
                if (payload.storeInfo?.getProPayStatus() == ProPayStatus.ACCEPTED) {
                    payload.editor.putBoolean(payload.propayStatusKey, false).apply()
                }
            }
        }
    }
}
