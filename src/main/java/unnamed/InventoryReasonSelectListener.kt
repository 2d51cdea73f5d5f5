/*
 * Gives the adjustment reason picked in the dialog to every key in decrements, merges those
 * entries into inventoryReasons (overwriting shared keys), passes the map to the view model with
 * the flag true, and closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.ui.inventory.InventoryFragment

class InventoryReasonSelectListener(
    private val inventoryReasons: LinkedHashMap<String, String?>,
    private val decrements: LinkedHashMap<String, Any?>,
    private val fragment: InventoryFragment,
    private val reasons: List<AdjustmentReason>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val newReasons: MutableMap<String, String?> = mutableMapOf()
        // which indexes reasons directly, so it must be within the list's bounds; empty decrements
        // adds nothing, but the map is still applied.
        decrements.forEach { (orid, _) ->
            newReasons[orid] = reasons[which].value
        }
        inventoryReasons.putAll(newReasons)
        fragment.viewModel.applyReasons(inventoryReasons, true)
        dialog.dismiss()
    }
}
