/*
 * Click handler that casts its single target by kind: kind 0 calls it as a no-argument function,
 * kind 1 dismisses it as a bottom sheet, and any other value asks the orders fragment's view model
 * to create an order.
 */
package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gallelor.luci.ui.orders.OrdersFragment

/**
 * Runs a callback, closes a sheet or starts a new order, depending on kind.
 */
class SimpleActionClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            RUN_CALLBACK -> {
                val callback = target as () -> Unit;

                callback();
            }

            DISMISS_SHEET -> {
                val dialog = target as BottomSheetDialog

                dialog.dismiss()
            }

            else -> {
                val fragment = target as OrdersFragment;

                fragment.mainViewModel.createOrder();
            }
        }
    }

    companion object {
        /**
         * Both constants are private, so the create-order branch is reached by passing any other
         * int, such as 2.
         */
        private const val RUN_CALLBACK = 0
        private const val DISMISS_SHEET = 1
    }
}
