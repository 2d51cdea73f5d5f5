package com.gallelor.luci.ui.settings

import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.gallelor.wayroo.R

/**
 * Provides the summary for the minimum order total preference. The summary shows the value of this
 * preference if the user has set one, or a default message if not.
 */
class MinimumOrderTotalSummaryProvider : Preference.SummaryProvider<EditTextPreference> {
    override fun provideSummary(preference: EditTextPreference): CharSequence {
        // Null or empty text uses the default message. Either way, the result is formatted into
        // the summary string.
        val text = if (TextUtils.isEmpty(preference.text)) {
            preference.context.getString(R.string.minimum_order_total_default)
        } else {
            preference.text
        }
        return preference.context.getString(R.string.minimum_order_total_summary, text)
    }
}
