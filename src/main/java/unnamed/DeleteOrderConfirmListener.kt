/*
 * Dismisses the dialog, then hands the stored order index to the delete callback, whatever button
 * was pressed.
 */
package unnamed

import android.content.DialogInterface

class DeleteOrderConfirmListener(private val orderIndex: Int, private val onDeleteOrder: (Int) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        onDeleteOrder(orderIndex)
    }
}
