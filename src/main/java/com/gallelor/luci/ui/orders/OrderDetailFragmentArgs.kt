/*
 * Holds the two optional bundle arguments for the order detail screen, read from a navigation
 * bundle by fromBundle. Equality, hashing and printing all cover both fields, with null treated as
 * absent.
 */
package com.gallelor.luci.ui.orders

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

class OrderDetailFragmentArgs(
    val trackingNumberBundle: Bundle? = null,
    val orderIdFromPushNotification: Bundle? = null
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderDetailFragmentArgs) return false
        if (this.trackingNumberBundle != other.trackingNumberBundle) return false
        if (this.orderIdFromPushNotification != other.orderIdFromPushNotification) return false
        return true
    }

    /**
     * Combines both hashes with multiplier 31, null counting as 0; with both fields null the
     * result is 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = trackingNumberBundle?.hashCode() ?: 0
        result = 31 * result + (orderIdFromPushNotification?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderDetailFragmentArgs(trackingNumberBundle=" + trackingNumberBundle +
                ", orderIdFromPushNotification=" + orderIdFromPushNotification + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
            // Setting the class loader first lets nested parcelable values inside the bundles
            // unmarshal with this app's classes.
            bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
            var trackingNumberBundle: Bundle? = null
            // A missing key leaves the field null instead of failing.
            if (bundle.containsKey("trackingNumberBundle")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                    Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    // The stored value is cast to Bundle?, so a value of another type throws
                    // ClassCastException, while a stored null stays null.
                    trackingNumberBundle = bundle.get("trackingNumberBundle") as Bundle?
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            var orderIdFromPushNotification: Bundle? = null
            if (bundle.containsKey("orderIdFromPushNotification")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                    Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    orderIdFromPushNotification = bundle.get("orderIdFromPushNotification") as Bundle?
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            // Either field may be null when its key was absent or held null.
            return OrderDetailFragmentArgs(trackingNumberBundle, orderIdFromPushNotification)
        }
    }
}
