/*
 * Dialog button handler that sends the typed text to the fragment's view model only when it is
 * neither null nor blank, and always dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import android.widget.TextView
import com.gallelor.luci.ui.barcode.BarcodeScanningFragment

class BarcodeEntryClickListener(private val textView: TextView, private val fragment: BarcodeScanningFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val text = textView.text
        if (text != null && !text.isBlank()) {
            fragment.getViewModel().onBarcodeScanned(textView.text.toString())
        }
        dialog.dismiss()
    }
}
