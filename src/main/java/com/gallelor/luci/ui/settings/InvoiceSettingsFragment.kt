/*
 * Builds a one-time snapshot of the invoice settings from the store info held by the view model
 * and hands it to a Compose screen inside a ComposeView themed by MdcTheme. Edits flow back
 * through two view-model method references: one applies the new configuration and the other
 * reports unsaved changes.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.ui.settings.components.InvoiceSettingsScreen

class InvoiceSettingsFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment in that activity shares this view model and
     * its dataStore.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requires storeInfo to be non-null, because each !! throws otherwise. A null reminder
        // flag becomes false. The snapshot is taken once per view creation and is not re-read if
        // the store info changes later.
        val screenState =
            InvoiceConfiguration(
                settingsViewModel.dataStore.storeInfo!!.invoiceExpirationPeriod,
                settingsViewModel.dataStore.storeInfo!!.invoiceReminderPeriod,
                settingsViewModel.dataStore.storeInfo!!.invoiceReminderEnabled ?: false,
                settingsViewModel.dataStore.storeInfo!!.invoiceExpirationStrategy,
                settingsViewModel.dataStore.storeInfo!!.expirationDayOfWeek
            )

        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    InvoiceSettingsScreen(
                        currentInvoiceConfig = screenState,
                        updateInvoiceConfig = settingsViewModel::changeInvoiceSettings,
                        updateUnsavedChanges = settingsViewModel::updateInvoiceUnsavedChanges
                    )
                }
            }
        }
    }
}
