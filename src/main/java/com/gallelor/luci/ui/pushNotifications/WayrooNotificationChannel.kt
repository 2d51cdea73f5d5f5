/*
 * Holds settings for a high-importance notification channel: an optional raw sound resource plus
 * string resources for name, title and description, where title and description share one string.
 * Marked for API 26 and up, where channels exist.
 */
package com.gallelor.luci.ui.pushNotifications

import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.gallelor.wayroo.R

@RequiresApi(Build.VERSION_CODES.O)
class WayrooNotificationChannel(
    val soundResId: Int?
) {

    val importance = NotificationManager.IMPORTANCE_HIGH

    @StringRes
    val channelNameResId = R.string.pushNotificationChannel_OnlineOrderPayment

    @StringRes
    val titleResId = R.string.push_notification_name_new_orders

    @StringRes
    val descriptionResId = R.string.push_notification_name_new_orders

}
