package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.ui.orders.OrdersFragment

/**
 * Runs a callback, closes a sheet or starts a new order, depending on position.
 */
class SimpleActionClickListener(
    private val position: Int,
    private val instance: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            Simple -> {
                val onSingleClickListener = instance as () -> Unit;

                onSingleClickListener();
            }

            Single -> {
                val dialog = instance as BottomSheetDialog

                dialog.dismiss()
            }

            else -> {
                val lifecycleViewModel = instance as OrdersFragment;

                lifecycleViewModel.mainViewModel.createOrder();
            }
        }
    }

    companion object {
        private const val Simple = 0
        private const val Single = 1
    }
}
