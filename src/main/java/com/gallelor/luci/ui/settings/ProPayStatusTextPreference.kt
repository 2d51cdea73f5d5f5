/*
 * Settings row that shows the store's ProPay application status and a close button. On each bind
 * it requires the preference's data store to be the view model's StoreInfoDataStore and throws
 * otherwise. It then reads the status from that store's storeInfo and maps each of the four values
 * to a fixed message. The close button appears only for an accepted application. Its click hands
 * this preference, action code 13 and the data store to a shared listener.
 */
package com.gallelor.luci.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.gallelor.luci.activeJobs
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.wayroo.R
import unnamed.MultiActionClickListener

class ProPayStatusTextPreference
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextPreferenceStyle,
    defStyleRes: Int = 0
) : Preference(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // A safe cast with an explicit throw makes a missing or wrongly typed store fail with a
        // readable message instead of a bare cast error.
        val dataStore = preferenceDataStore as? SettingsViewModel.StoreInfoDataStore
            ?: throw IllegalArgumentException("No data store supplied or data store is not of type StoreInfoDataStore")

        // Both casts fail if the inflated layout lacks the summary view or close_button, because
        // findViewById then returns null.
        val title      = holder.findViewById(android.R.id.summary) as TextView
        val closeButton = holder.findViewById(R.id.close_button) as AppCompatImageButton

        val jobs = activeJobs

        // Made visible explicitly because the base Preference hides the summary view when no
        // summary text is set.
        title.visibility = View.VISIBLE

        title.setText(
            when (dataStore.storeInfo!!.getProPayStatus()) {
                ProPayStatus.UNSUBMITTED -> "Your application is unsubmitted"
                ProPayStatus.PENDING     -> "Reviewing your Application"
                ProPayStatus.ACCEPTED    -> "Congratulations!!!\n\nYou have been approved. You can open your store and start taking orders!"
                ProPayStatus.REJECTED    -> "Your ProPay application has been denied"
            }
        )
        // Reads the status again, so, for example, PENDING hides the button and ACCEPTED shows it.
        closeButton.visibility = when (dataStore.storeInfo!!.getProPayStatus()) {
            ProPayStatus.ACCEPTED -> View.VISIBLE
            else                  -> View.GONE
        }
        closeButton.setOnClickListener(MultiActionClickListener(this, 13, dataStore))
    }
}
