/*
 * Confirm handler for a typed tracking number. If the field is not blank, it navigates from
 * scanning to order detail with the number, the other-carrier label and justScanned true. In every
 * case, it then closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.gallelor.luci.ui.orders.TrackingNumberScanningFragment
import com.gallelor.wayroo.R

class TrackingNumberConfirmListener(
    private val trackingInput: TextView,
    private val fragment: TrackingNumberScanningFragment
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        // Whitespace-only input counts as blank and skips navigation, but the dialog still closes.
        if (!trackingInput.text.isNullOrBlank()) {
            // The text is passed untrimmed, so any surrounding spaces stay in the number.
            val trackingNumber = trackingInput.text.toString()
            val args = bundleOf(
                "trackingNumber" to trackingNumber,
                "carrier" to TrackingNumberScanningFragment.Carrier.OTHER.label,
                "justScanned" to true
            )
            // NavController throws IllegalArgumentException for an action the current destination
            // lacks, which the destination check below avoids.
            val navController = fragment.findNavController()

            // Only navigate while the scanning screen is still the current destination
            if (navController.currentDestination?.id == R.id.trackingNumberScanningFragment) {
                navController.navigate(
                    R.id.action_toOrderDetailFragmentFromTrackingNumberScanning,
                    args,
                    null
                )
            }
        }

        dialog.dismiss()
    }
}
