/*
 * Observes values for MainActivity and handles each one by the mode fixed at construction. A State
 * goes to the activity's navigation manager. A non-null StoreInfo fills in the drawer header name,
 * sets which menu items are visible, styles the sales-tax badge and sets the analytics user id.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.TaxProvider
import com.gallelor.luci.resolveThemeAttrData
import com.gallelor.luci.state.interfaces.State
import com.gallelor.wayroo.R

// Mode 0 forwards state changes to the navigation manager; any other mode applies store info to the drawer.
class MainActivityObserver(activity: MainActivity, mode: Int) : Observer<Any?> {

    private val mode: Int
    private val activity = activity

    init {
        this.mode = mode
    }

    override fun onChanged(value: Any?) {
        when (this.mode) {
            0 -> {
                // This cast throws if a mode-0 observer receives null or anything other than a
                // State.
                val state = value as State
                activity.navigationManager.dispatchState(state)
            }

            else -> {
                // A null value skips the whole drawer update, but a non-null value that is not a
                // StoreInfo still throws.
                val storeInfo = value as StoreInfo?
                if (storeInfo != null) {
                    val tvOwnerName: TextView =
                        activity.binding.navView.getHeaderView(0).findViewById(R.id.name)
                    tvOwnerName.setText(storeInfo.ownerName)
                    activity.binding.navView.menu.findItem(R.id.sales_tax)
                    val menu = activity.binding.navView.menu
                    for (it in menu.children) {
                        when (it.itemId) {
                            R.id.manage_funds, R.id.reports -> {
                                // Both items need setup done and ProPay accepted, so initialized
                                // true with isProPayAccepted false hides both.
                                it.isVisible = storeInfo.initialized && storeInfo.isProPayAccepted
                            }
                            R.id.sales_tax -> {
                                it.isVisible = storeInfo.tenant.taxProvider != TaxProvider.Zero
                            }
                        }
                        if (it.itemId == R.id.sales_tax) {
                            // This assumes the sales-tax item's action view is a TextView.
                            val view = it.actionView as TextView
                            view.text =
                                if (storeInfo.taxPaymentsDue > 0) storeInfo.taxPaymentsDue.toString() else ""
                            view.gravity = Gravity.CENTER_VERTICAL
                            view.typeface = Typeface.DEFAULT
                            view.setTextColor(activity.resolveThemeAttrData(R.attr.colorOnPrimaryVariant))
                        }
                    }
                    // This runs on every non-null emission and uses the store id as text.
                    activity.firebaseAnalytics.setUserId(storeInfo.storeId.toString())
                }
            }
        }
    }
}
