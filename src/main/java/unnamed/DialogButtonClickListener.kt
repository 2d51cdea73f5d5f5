/*
 * Dismisses the dialog on any button press, then runs the callback. Modes 0 and all values other
 * than 1 require a non-null callback, while mode 1 skips a null callback.
 */
package unnamed

import android.content.DialogInterface

class DialogButtonClickListener(
    val callback: (() -> Unit)?,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                dialog!!.dismiss()
                callback!!()
            }

            1 -> {
                dialog!!.dismiss()
                callback?.invoke()
            }

            else -> {
                dialog!!.dismiss()
                callback!!()
            }
        }
    }
}
