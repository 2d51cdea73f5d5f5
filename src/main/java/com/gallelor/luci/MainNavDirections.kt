/*
 * Navigation directions for the order-detail action, carrying two optional `Bundle` arguments that
 * are packed into the arguments `Bundle` under fixed keys. `createDefault` yields the action with
 * both arguments null.
 */
package com.gallelor.luci

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R
import java.io.Serializable

/**
 * The private constructor leaves only the nested action class and the companion usable.
 */
class MainNavDirections private constructor() {
  data class ActionToOrderDetailFragment(
    val trackingNumberBundle: Bundle?,
    val orderIdFromPushNotification: Bundle?
  ) : NavDirections {
    override val actionId: Int = R.id.action_toOrderDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // `Bundle` implements `Parcelable`, so each argument is stored with `putParcelable`, and a
        // null value is stored as null under its key.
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
        return result
      }
  }

  companion object {
    fun createDefault(): NavDirections {
      return ActionToOrderDetailFragment(null, null)
    }
  }
}
