/*
 * Builds the navigation action from the orders list to the order detail screen, packing its two
 * optional Bundle arguments under fixed keys. The companion's createDefault is the only way to get
 * an instance, and it passes null for both arguments.
 */
package com.gallelor.luci.ui.orders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R
import java.io.Serializable

/**
 * The private constructor leaves the companion as the only entry point.
 */
class OrdersFragmentDirections private constructor() {
  data class ActionOrdersFragmentToOrderDetailFragment(
    val trackingNumberBundle: Bundle?,
    val orderIdFromPushNotification: Bundle?
  ) : NavDirections {
    override val actionId: Int = R.id.action_ordersFragment_to_orderDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Bundle implements Parcelable, so this check always passes and putParcelable is the
        // branch that runs.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("trackingNumberBundle", this.trackingNumberBundle)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("trackingNumberBundle", this.trackingNumberBundle as
              Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("orderIdFromPushNotification",
              this.orderIdFromPushNotification)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("orderIdFromPushNotification",
              this.orderIdFromPushNotification as Serializable?)
        }
        // Both keys are present even when their values are null.
        return result
      }
  }

  companion object {
    /**
     * Opens the selected order; neither a tracking number nor a push-notification order id is
     * passed.
     */
    fun createDefault(): NavDirections {
      return ActionOrdersFragmentToOrderDetailFragment(null, null)
    }
  }
}
