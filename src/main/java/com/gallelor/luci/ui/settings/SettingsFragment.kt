/*
 * Shows the store settings screen from an XML preference resource, with values read and written
 * through the view model's data store. Clicks are routed by preference key, mostly into
 * state-machine actions or view model calls; a few open a share chooser or a browser tab. While
 * the preferences are being created, items are pruned by store data such as the shopping URL and
 * the ProPay status. For as long as the view lives, each store configuration emission removes
 * sections or wires up the online-store switch. The injection in onAttach has to finish before any
 * of this code reads the injected managers.
 */
package com.gallelor.luci.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.global.GlobalActions.ResetPassword
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingAccountInfo
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingContactInfo
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingInventorySettings
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingInvoiceSettings
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingMyStory
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingPolicies
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingReplyToBuySettings
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingShipping
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingSocialLinks
import com.gallelor.luci.state.settings.SettingsActions.BeginModifyingTimeZoneSettings
import com.gallelor.luci.state.settings.SettingsActions.CheckShippingEasyAccount
import com.gallelor.luci.state.settings.SettingsActions.ManageProPayBankAccount
import com.gallelor.luci.state.settings.SettingsActions.ManageProPayCard
import com.gallelor.luci.state.settings.SettingsActions.NavigateToUploadingDocs
import com.gallelor.luci.utils.openCustomTab
import com.gallelor.luci.utils.throttle
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class SettingsFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    @Inject
    lateinit var storeInfoManager: StoreInfoManager

    @Inject
    lateinit var appConfig: AppConfiguration

    @Inject
    lateinit var configuration: AuthorizationConfig

    /**
     * Scoped to the hosting activity, so this fragment shares state with the activity's other
     * fragments and keeps it across fragment recreation.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()

    /**
     * Keys of the ProPay account-management items that are removed from the propay_payments
     * category when the configuration turns those options off; each key also has a click case in
     * onPreferenceTreeClick.
     */
    private val proPayPreferenceKeys = listOf(
        "propay_business_info",
        "propay_bank_accounts",
        "propay_update_address_and_phone",
        "propay_card_management",
        "purchase_card_reader",
        "propay_terms_conditions"
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields; this must run before onCreatePreferences reads appConfig and
        // before onCreateView reads the managers.
        getAppComponent().injectSettingsFragment(
            this
        )
    }

    /**
     * Keys with no case here fall through with no extra action, and every path still returns the
     * superclass result, so the default preference handling always runs as well.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "propay_business_info" -> {
                viewModel.loadProPayPage(ProPayPages.ProfileEditBusinessInfo.instance)
            }
            "propay_bank_accounts" -> {
                viewModel.stateMachine.dispatch(ManageProPayBankAccount())
            }
            "propay_update_address_and_phone" -> {
                viewModel.loadProPayPage(ProPayPages.ProfileUpdateAddressAndPhone.instance)
            }
            "propay_card_management" -> {
                viewModel.stateMachine.dispatch(ManageProPayCard())
            }
            "purchase_card_reader" -> {
                // Launched in the fragment's lifecycle scope rather than the view's, so the
                // coroutine lives until the fragment itself is destroyed.
                lifecycleScope.launch { viewModel.purchaseCardReader() }
            }
            "propay_terms_conditions" -> {
                lifecycleScope.launch {
                    // A null terms URL opens nothing.
                    viewModel.getProPayTerms()?.let { termsUrl ->
                        openCustomTab(termsUrl, requireContext())
                    }
                }
            }
            "social_media" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingSocialLinks()
                )
            }
            "store_info" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingContactInfo()
                )
            }
            "store_time_zone" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingTimeZoneSettings()
                )
            }
            "shipping" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingShipping()
                )
            }
            "inventory_settings" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingInventorySettings()
                )
            }
            "invoice_settings" -> {
                // Built from the last cached store info; with no store info every field is null
                // and the reminder flag becomes false.
                val storeInfo = viewModel.storeInfoManager.storeInfoLiveData.value
                val currentInvoiceSettings = InvoiceConfiguration(
                    storeInfo?.invoiceExpirationPeriod,
                    storeInfo?.invoiceReminderPeriod,
                    storeInfo?.invoiceReminderEnabled ?: false,
                    storeInfo?.invoiceExpirationStrategy,
                    storeInfo?.expirationDayOfWeek
                )
                viewModel.stateMachine.dispatch(
                    BeginModifyingInvoiceSettings(
                        currentInvoiceSettings
                    )
                )
            }
            "signature_and_policies" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingPolicies()
                )
            }
            "account_info" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingAccountInfo()
                )
            }
            "password" -> {
                // The state machine's current state is passed as the ResetPassword payload.
                val userInfo = viewModel.stateMachine.state.value
                viewModel.stateMachine.dispatch(
                    ResetPassword(
                        userInfo
                    )
                )
            }

            "my_story" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingMyStory()
                )

            }

            "document_upload" -> {
                viewModel.stateMachine.dispatch(
                    NavigateToUploadingDocs()
                )
            }

            "shippingEasy" -> {
                viewModel.stateMachine.dispatch(
                    CheckShippingEasyAccount(false)
                )
            }

            "shoppingUrl" -> {
                // Requires both storeInfo and shoppingUrl to be non-null; onCreatePreferences
                // removes this preference when the URL is null at creation time.
                shareCustomStoreUrl(viewModel.dataStore.storeInfo!!.shoppingUrl!!)
            }

            "replyToBuy" -> {
                viewModel.stateMachine.dispatch(
                    BeginModifyingReplyToBuySettings()
                )
            }

        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflation so the inflated preferences read and write through
        // viewModel.dataStore instead of the default shared preferences.
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.main_preferences, rootKey)

        findPreference<Preference>("pref_static_app_version")?.summary =
            appConfig.versionString

        findPreference<Preference>("shoppingUrl")?.let {
            val dataStore = viewModel.dataStore
            // Requires storeInfo to be non-null when the preferences are created; the item is
            // shown only when a URL exists.
            val storeUrl = dataStore.storeInfo!!.shoppingUrl

            if (storeUrl != null) {
                it.summary = storeUrl
            } else {
                preferenceScreen.removePreference(it)
            }

        }

        val dataStore = viewModel.dataStore
        // Uses also rather than let, so the block runs even for a null status; both flags are then
        // false and the status field is removed.
        dataStore.storeInfoManager.storeInfoLiveData.value?.getProPayStatus().also {
            val isPending = it == ProPayStatus.PENDING
            // Because && binds tighter than ||, PENDING always shows the field, while ACCEPTED
            // shows it only if the stored flag is true; for example, PENDING on one visit and
            // ACCEPTED on a later one keeps the field, but ACCEPTED without an earlier PENDING
            // hides it.
            val isAccepted = it == ProPayStatus.ACCEPTED
            // Once the status has been seen as pending, the field stays visible after acceptance
            val showField =
                isPending || isAccepted && dataStore.preferences.getBoolean(
                    dataStore.propayStatusKey,
                    false
                )

            // Only the PENDING state writes the flag, and showField is always true there; nothing
            // in this code clears the flag.
            if (isPending) {
                dataStore.editor.putBoolean(
                    dataStore.propayStatusKey,
                    showField
                ).apply()
            }

            if (!showField) {
                findPreference<Preference>(
                    "pref_static_propay_status_field_key"
                )?.let {
                    preferenceScreen.removePreference(it)
                }
            }
        }

    }

    /**
     * Collection runs in the view lifecycle scope and stops when the view is destroyed. Each
     * emission prunes again, and lookups of already-removed preferences return null, which makes
     * those branches no-ops.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewLifecycleOwner.lifecycleScope.launch {
            storeConfigurationManager.configFlow.collect {

                val storePaymentConfig = it.settings.paymentProcessing
                val showPropaySection = storePaymentConfig.showSection

                val propayCategory = findPreference<PreferenceCategory>("propay_payments")

                // A hidden section removes the whole category; a shown section may still lose the
                // individual account-management items.
                if (!showPropaySection) {
                    propayCategory?.let { propay ->
                        preferenceScreen.removePreference(
                            propay
                        )
                    }
                } else {
                    if (!storePaymentConfig.showAccountManagementOptions) {
                        proPayPreferenceKeys.forEach { key ->
                            val preference = findPreference<Preference>(key)
                            preference?.let { pref ->
                                propayCategory?.removePreference(
                                    pref
                                )
                            }
                        }
                    }
                }

                val storeConfig = it.settings.onlineStore
                val showStoreOpenButton = storeConfig.showSection

                val storeOpenSwitch = findPreference<SwitchPreference>("open")

                if (showStoreOpenButton) {
                    with(storeOpenSwitch) {
                        // The toggle call is wrapped by throttle; the listener returns true, so
                        // the switch takes the new state at once until the store info observer
                        // sets it again.
                        val handleStoreSwitch = throttle {
                            viewModel.storeInfoManager.toggleStoreEnabled()
                        }
                        this?.onPreferenceChangeListener =
                            Preference.OnPreferenceChangeListener { _, _ ->
                                handleStoreSwitch()
                                true
                            }

                        // Each config emission adds another observer tied to the view lifecycle.
                        // The switch follows storeInfo.isOnlineStoreEnabled, and a null storeInfo shows it
                        // unchecked.
                        storeInfoManager.storeInfoLiveData.observe(viewLifecycleOwner) { storeInfo ->
                            storeOpenSwitch?.isChecked = storeInfo?.isOnlineStoreEnabled == true
                        }

                        // This runs after the observer is registered and sets the switch from
                        // the current storeInfo.isOnlineStoreEnabled, matching what the observer
                        // shows.
                        val storeEnabled =
                            storeInfoManager.storeInfoLiveData.value?.isOnlineStoreEnabled == true
                        // Setting isChecked from code does not invoke the change listener, so this
                        // sync never triggers a toggle.
                        if (this?.isChecked != storeEnabled) {
                            this?.isChecked = storeEnabled
                        }
                    }
                } else {
                    // With the section hidden, the switch is removed from the online_store
                    // category.
                    storeOpenSwitch?.let {
                        findPreference<PreferenceCategory>("online_store")
                            ?.removePreference(storeOpenSwitch)

                    }
                }

                // When the reply-to-buy flag is off, its item is removed from the addOns category.
                if (!it.flags.replyToBuyEnabled) {
                    findPreference<PreferenceCategory>("addOns")?.let { addOnsCategory ->
                        findPreference<Preference>("replyToBuy")?.let { disabledPref ->
                            addOnsCategory.removePreference(
                                disabledPref
                            )
                        }
                    }
                }
            }
        }



        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds a chooser that shares the URL as plain text and adds a VIEW intent for the same URL
     * as an initial choice, so apps that open links appear alongside the share targets.
     */
    private fun shareCustomStoreUrl(storeUrl: String) {
        val shareMessage = getString(R.string.share_store)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, storeUrl)
            type = "text/plain"
        }
        val shareIntentChooser = Intent.createChooser(shareIntent, shareMessage)

        val resInfo = Intent(Intent.ACTION_VIEW).apply {
            data = storeUrl.toUri()
        }
        shareIntentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(resInfo))
        // Started from the hosting activity, so this throws if the fragment is detached.
        requireActivity().startActivity(shareIntentChooser)
    }
}
