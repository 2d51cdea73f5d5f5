/*
 * Handles two buttons on the tracking-number scanning screen, chosen by flag. One flips the
 * fragment's flashOn, applies it to the camera torch and swaps the flash icon to match. The other
 * inflates a fresh input view on each click and shows it in a cancelable dialog whose Add button
 * hands that view's text field and the fragment to TrackingNumberConfirmListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.ui.orders.TrackingNumberScanningFragment
import com.gallelor.wayroo.R

class TrackingScannerClickListener(
    val fragment: TrackingNumberScanningFragment,
    val flag: Int,
) : View.OnClickListener {
    //0=toggle flash
    //otherwise=manual tracking number entry
    override fun onClick(v: View?) {
        when (flag) {
            0 -> {
                fragment.flashOn = fragment.flashOn.not()
                // When camera or its cameraControl is null the torch call is skipped, while
                // flashOn and the icon still toggle.
                fragment.camera?.cameraControl?.enableTorch(fragment.flashOn)
                val drawable = if (fragment.flashOn)
                    AppCompatResources.getDrawable(
                        fragment.requireContext(),
                        R.drawable.outline_flash_on_24
                    ) else AppCompatResources.getDrawable(
                    fragment.requireContext(),
                    R.drawable.outline_flash_off_24
                )

                fragment.binding!!.flashButton.setImageDrawable(drawable)
            }

            else -> {
                // The container is passed only for layout params; with attachToRoot false, setView
                // attaches the view to the dialog.
                val view = LayoutInflater
                    .from(fragment.context)
                    .inflate(
                        R.layout.tracking_number_input_layout,
                        fragment.binding!!.container,
                        false
                    )
                val editText = view.findViewById<TextView>(R.id.textview_tracking_number)
                val alertDialog = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.tracking_number_dialog_title)
                    setMessage(R.string.tracking_number_dialog_subtitle)
                    setCancelable(true)
                    setView(view)
                    setNegativeButton(R.string.cancel, DialogButtonClickListener(null, 1))
                    setPositiveButton(
                        R.string.add,
                        TrackingNumberConfirmListener(editText, fragment)
                    )
                }
                alertDialog.show()
            }
        }


    }
}
