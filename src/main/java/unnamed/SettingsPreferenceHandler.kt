/*
 * Acts as a preference-change listener or an OkHttp EventListener.Factory, depending on what
 * target holds. As a factory, it casts target to an EventListener. As a preference listener, kind
 * decides whether target is run as a callback or used as the fragment whose minimum order value is
 * validated.
 */
package unnamed

import androidx.preference.Preference
import com.gallelor.luci.parsePrice
import com.gallelor.luci.ui.settings.ShippingSettingsFragment
import com.gallelor.wayroo.R
import okhttp3.Call
import okhttp3.EventListener

// kind 0 toggles the store; any other kind validates the minimum order value of the shipping settings
class SettingsPreferenceHandler(private val kind: Int, private val target: Any) :
    Preference.OnPreferenceChangeListener, EventListener.Factory {
    /**
     * The same target object is returned for every call, so all calls share one listener.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            0 -> {
                (target as () -> Unit).invoke()
                // The callback runs before the change is accepted, and the value is never checked.
                return true
            }
            else -> {
                val fragment = target as ShippingSettingsFragment
                // A non-String newValue skips all checks and is rejected without showing an error.
                if (newValue is String) {
                    val minimumOrder = newValue.parsePrice()
                    // A value that parsePrice cannot read is reported as an empty minimum-order
                    // field.
                    if (minimumOrder == null) {
                        fragment.viewModel.showError(
                            fragment.getString(R.string.empty_key_error_title, fragment.getString(R.string.minimum_order_field)),
                            fragment.getString(R.string.empty_key_error_body)
                        )
                    } else if (minimumOrder <= 0.0) {
                        // Zero and negative amounts are rejected; a parsed value of 0.0 lands
                        // here, while 0.01 is accepted.
                        fragment.viewModel.showError(
                            fragment.getString(R.string.minimum_value_error_title),
                            fragment.getString(R.string.minimum_value_error_body)
                        )
                    } else {
                        return true
                    }
                }
                // Returning false keeps the preference at its old value after either error.
                return false
            }
        }
    }
}
