/*
 * Handles two kinds of click on the barcode scanning screen, chosen by type. Type 0 flips the
 * fragment's torch flag, applies it to the camera if one is bound, and shows the matching flash
 * icon. Any other type opens a dialog for typing a barcode by hand, and its add button hands the
 * input TextView and the fragment to BarcodeEntryClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.ui.barcode.BarcodeScanningFragment
import com.gallelor.wayroo.R

class BarcodeScanningClickListener(private val fragment: BarcodeScanningFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The flag is flipped first so that both the torch call and the icon choice read
                // the new value.
                fragment.torchOn = !fragment.torchOn
                // With no camera bound, only the flag and the icon change.
                fragment.camera?.let {
                    it.cameraControl?.enableTorch(fragment.torchOn)
                }
                val drawable = AppCompatResources.getDrawable(fragment.requireContext(),
                        if (fragment.torchOn) R.drawable.outline_flash_on_24 else R.drawable.outline_flash_off_24)
                fragment.binding.flashButton.setImageDrawable(drawable)
            }
            else -> {
                // The root is passed only for layout parameters and attachToRoot is false, because
                // the dialog attaches the view itself.
                val inputView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.barcode_input_layout, fragment.binding.root, false)
                val barcode = inputView.findViewById<TextView>(R.id.textview_barcode)
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.barcode_dialog_title)
                    setMessage(R.string.barcode_dialog_subtitle)
                    setCancelable(true)
                    setView(inputView)
                    // The listener is empty because the dialog dismisses itself when a button is
                    // pressed, so cancel needs no action.
                    setNegativeButton(R.string.cancel) { _, _ -> }
                    setPositiveButton(R.string.add, BarcodeEntryClickListener(barcode, fragment))
                    show()
                }
            }
        }
    }
}
