/*
 * Applies the number typed into the quantity dialog when its button is clicked. The value becomes
 * either a new quantity or a give-away count for the line item. A give-away larger than the item's
 * quantity is refused with a warning dialog.
 */
package unnamed

import android.content.DialogInterface
import android.content.res.Resources
import android.widget.EditText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.ui.orders.OrdersLineItemsAdapter
import com.gallelor.wayroo.R

class LineItemQuantityDialogListener(
    private val quantityEditText: EditText,
    private val isGiveAway: Boolean,
    private val adapter: OrdersLineItemsAdapter,
    private val lineItem: LineItem,
    private val resources: Resources
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed first, so it closes even when the input is ignored below.
        dialog.dismiss()
        // Blank input is ignored. Non-numeric or oversized text is ignored as well.
        if (!quantityEditText.text.isNullOrBlank()) {
            val quantity = quantityEditText.text.toString().toIntOrNull() ?: return
            adapter.run {
                // When not in give-away mode, any parsed integer is passed on to
                // onQuantityChanged, with onDismiss called first.
                if (!isGiveAway) {
                    onDismiss?.invoke()
                    onQuantityChanged?.invoke(lineItem, quantity)
                } else if (isGiveAway && quantity > lineItem.quantity) {
                    // A give-away above the line quantity fires no callback, only this warning
                    // with the current quantity; 5 against a quantity of 3 lands here, while 3 of
                    // 3 passes.
                    MaterialAlertDialogBuilder(anchorView!!.context).run {
                        setTitle(resources.getString(R.string.GIVE_AWAY_EXCEEDS_QUANTITY, lineItem.quantity))
                        setCancelable(true)
                        setPositiveButton(R.string.ok) { _, _ -> }
                        show()
                    }
                } else {
                    onDismiss?.invoke()
                    onGiveAwayChanged?.invoke(lineItem, quantity)
                }
            }
        }
    }
}
