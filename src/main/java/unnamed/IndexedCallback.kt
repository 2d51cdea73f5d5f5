/*
 * Forwards each observed value to one of seven handlers chosen by kind, after casting target and
 * value to the types that handler expects. The handlers persist or clear store info as JSON in
 * preferences, hand errors to navigation, update the add button and list selection, hand auth
 * state to the view model, set login field errors, toggle a switch, or cache store info and notify
 * waiting callbacks.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.preference.SwitchPreference
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.navigation.StateHandlerManager
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.creation.InventorySearchFragment
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.login.LoginFragment
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

class IndexedCallback(
    val kind: Int,
    val target: Any?
) : Observer<Any?> {

    /**
     * The target and the value must have the types that the chosen branch casts to, or the cast
     * throws.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as StoreInfoManager
                val storeInfo = value as StoreInfo?
                val key = self.STORE_INFO_KEY
                val prefs = self.preferences
                // A null store info removes the key instead of writing JSON, so no stale copy
                // remains after the info is cleared.
                val editor = if (storeInfo == null) {
                    prefs.edit().remove(key)
                } else {
                    prefs.edit().putString(key, self.storeInfoAdapter.toJson(storeInfo))
                }
                editor.apply()
            }
            1 -> {
                (target as StateHandlerManager).onNavigate(value as CommonErrors)
            }
            2 -> {
                val self = target as InventorySearchFragment
                val selectedItems = value as Map<InventoryItem, Int>
                // Quantities are summed, so {a:2, b:0} gives 2 and enables the button, while an
                // empty map gives 0 and disables it.
                val totalAdded = selectedItems.values.sum()
                // Needs a live binding, or the !! throws.
                self.binding!!.addButton.isEnabled = totalAdded > 0
                val adapter = self.adapter
                adapter.replaceSelectedItems(selectedItems)
            }
            3 -> {
                AuthViewModel.onStateChanged(target as AuthViewModel, value as State)
            }
            4 -> {
                val self = target as LoginFragment
                val state = value as State
                // Any other state leaves the current field errors as they are.
                if (state is AuthState.UnauthenticatedState) {
                    self.binding!!.emailLayout.setError(null)
                    self.binding!!.passwordLayout.setError(null)
                } else if (state is AuthState.IncorrectCredentialsState) {
                    val binding = self.binding!!
                    binding.emailLayout.setError(self.getString(R.string.invalid_credentials))
                    // The one-space error marks the password field too, while the message text
                    // appears only under the email field.
                    binding.passwordLayout.setError(" ")
                }
            }
            5 -> {
                // A null target does nothing, and a null store info or a null flag unchecks the
                // switch.
                val self = target as SwitchPreference?
                val storeInfo = value as StoreInfo?
                self?.setChecked(storeInfo?.isOnlineStoreEnabled ?: false)
            }
            else -> {
                // Sets storeInfo before running the pending callbacks, so any callback that reads
                // self.storeInfo sees the value it is passed, which may be null.
                val self = target as SettingsViewModel.StoreInfoDataStore
                val storeInfo = value as StoreInfo?
                self.storeInfo = storeInfo
                val keys = self.pendingKeys
                val args = storeInfo
                for (it in keys) {
                    it(args)
                }
            }
        }
    }
}
