/*
 * Builds the settings screen view model from twelve injected dependencies: store info, several
 * remote repositories, a Graph request service, a ProPay page builder, and both SharedPreferences
 * and its Editor. get() resolves every provider once per call. It then forwards the values to
 * SettingsViewModel in that constructor's own order, which differs from the order of the fields
 * here. The result is returned as the ViewModel base type.
 */
package com.gallelor.luci.di

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.api.ReportsRepository
import com.gallelor.luci.api.ShippingEasyRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.propay.ProPayPageBuilder
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.settings.SettingsViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesSettingsViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>,
    val contextProvider: Provider<Context>,
    val storeInfoRepositoryProvider: Provider<StoreInfoRepository>,
    val shippingEasyRepositoryProvider: Provider<ShippingEasyRepository>,
    val replyToBuySettingsRepositoryProvider: Provider<ReplyToBuySettingsRepository>,
    val reportsRepositoryProvider: Provider<ReportsRepository>,
    val facebookGraphRequestServiceProvider: Provider<FacebookGraphRequestService>,
    val proPayRepositoryProvider: Provider<ProPayRepository>,
    val proPayPageBuilderProvider: Provider<ProPayPageBuilder>,
    val sharedPreferencesProvider: Provider<SharedPreferences>,
    val sharedPreferencesEditorProvider: Provider<SharedPreferences.Editor>
) : Factory<ViewModel> {
    /**
     * Resolution follows the field order, so any provider with side effects runs in that order,
     * however the arguments are arranged below.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        val context = contextProvider.get()
        val storeInfoRepository = storeInfoRepositoryProvider.get()
        val shippingEasyRepository = shippingEasyRepositoryProvider.get()
        val replyToBuySettingsRepository = replyToBuySettingsRepositoryProvider.get()
        val reportsRepository = reportsRepositoryProvider.get()
        val facebookGraphRequestService = facebookGraphRequestServiceProvider.get()
        val proPayRepository = proPayRepositoryProvider.get()
        val proPayPageBuilder = proPayPageBuilderProvider.get()
        val sharedPreferences = sharedPreferencesProvider.get()
        // The editor comes from a separate provider, not from sharedPreferences.edit(), so whether
        // it writes to the same preferences depends on how that binding is set up.
        val sharedPreferencesEditor = sharedPreferencesEditorProvider.get()
        // The arguments start with context and the two preference objects and end with the page
        // builder and state machine. Keep this sequence in step with the constructor whenever
        // either side changes.
        return SettingsViewModel(
            context,
            sharedPreferencesEditor,
            sharedPreferences,
            facebookGraphRequestService,
            proPayRepository,
            replyToBuySettingsRepository,
            reportsRepository,
            shippingEasyRepository,
            storeInfoRepository,
            storeInfoManager,
            proPayPageBuilder,
            stateMachine
        )
    }
}
