/*
 * Builds the navigation action from the checkout selection screen to the order detail screen. Each
 * read of arguments packs the two optional Bundle values into a fresh Bundle under their own keys.
 * The companion factory creates the action with both values null.
 */
package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R
import java.io.Serializable

class CheckoutSelectionFragmentDirections private constructor() {
    data class ActionCheckoutSelectionFragmentToOrderDetailFragment(
        val trackingNumberBundle: Bundle?,
        val orderIdFromPushNotification: Bundle?
    ) : NavDirections {
        /**
         * Resource id that the navigation graph matches to this action.
         */
        override val actionId: Int = R.id.action_checkoutSelectionFragment_to_orderDetailFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Bundle implements Parcelable, so this branch is the one taken and the value,
                // null included, is stored under trackingNumberBundle.
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putParcelable("trackingNumberBundle", this.trackingNumberBundle as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putSerializable("trackingNumberBundle", this.trackingNumberBundle as Serializable?
                    )
                }
                // The same check for the second argument takes the Parcelable branch.
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putParcelable("orderIdFromPushNotification", this.orderIdFromPushNotification as
                            Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    result.putSerializable("orderIdFromPushNotification",
                        this.orderIdFromPushNotification as Serializable?)
                }
                return result
            }
    }

    companion object {
        /**
         * With both arguments null, the resulting bundle maps both keys to null.
         */
        public fun toOrderDetailAction(): NavDirections =
            ActionCheckoutSelectionFragmentToOrderDetailFragment(null, null)
    }
}
