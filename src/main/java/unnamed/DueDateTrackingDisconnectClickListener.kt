/*
 * Click handler that, by kind, sets an invoice due date, copies a tracking number to the
 * clipboard, or disconnects the reply-to-buy Facebook link. Each branch casts the four untyped
 * fields to its own types, so their meaning depends on kind, and a mismatched set throws
 * ClassCastException.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.copyToClipboard
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.orders.OrderDetailFragment
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment
import com.gallelor.wayroo.R
import java.time.ZonedDateTime

/**
 * source, marker, instance and extra hold different objects per kind; callers of this constructor
 * must match the casts in the chosen branch.
 */
class DueDateTrackingDisconnectClickListener(
    private val source: Any?,
    private val marker: Any?,
    private val instance: Any?,
    private val extra: Any?,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Copy-case constructor: the prefix goes to source, the order to marker, the fragment to
     * instance and the number to extra, matching the casts in that branch.
     */
    constructor(
        prefix: String?,
        fragment: OrderDetailFragment,
        order: Order,
        trackingNumber: String?
    ) : this(prefix, order, fragment, trackingNumber, COPY_TRACKING_NUMBER)

    override fun onClick(view: View) {
        when (kind) {
            // The due date may be null and is passed on as is; the sheet closes only after the
            // dispatch.
            SET_DUE_DATE -> {
                val viewModel = source as MainViewModel
                val order = marker as Order
                val dueDate = instance as ZonedDateTime?
                val dialog = extra as BottomSheetDialog

                viewModel.stateMachine.dispatch(OrdersActions.SetInvoiceDueDate(order, dueDate))
                dialog.dismiss()
            }

            COPY_TRACKING_NUMBER -> {
                // The label starts with the prefix plus a space only when the prefix is non-empty,
                // so a null or "" prefix adds nothing before the two strings and the order id.
                val prefix = source as String?
                val fragment = instance as OrderDetailFragment
                val order = marker as Order
                val trackingNumber = extra as String?
                val label = StringBuilder()
                    .append(if (prefix?.isNotEmpty() == true) {
                        "$prefix "
                    } else {

                        ""
                    })
                    .append(
                        fragment.getString(R.string.tracking_number)
                    )
                    .append(fragment.getString(R.string.for_order))
                    .append(order.orderId)
                    .toString()

                // A null tracking number is copied as an empty string; nothing is copied when the
                // fragment has no context.
                fragment.context?.copyToClipboard(label, trackingNumber.orEmpty())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.copy_tacking_number),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                // Any kind other than 0 or 1 lands here and expects the settings fragment plus
                // three non-null strings.
                val fragment = this.source as ReplyToBuySettingsFragment
                val claimKeyword = this.marker as String
                val name = this.instance as String
                val image = this.extra as String

                fragment.viewModel.disconnectFromFacebook(claimKeyword, name, image)
            }
        }
    }

    companion object {
        private const val SET_DUE_DATE = 0
        private const val COPY_TRACKING_NUMBER = 1
    }
}
