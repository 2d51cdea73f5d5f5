/*
 * Produces a ReplyToBuyViewModel wired to the state machine, store info, reply-to-buy settings, a
 * Graph request service and an Android Context. Every get() resolves all five providers and builds
 * a new view model, so this factory caches nothing.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesReplyToBuyViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>,
    val replyToBuySettingsRepositoryProvider: Provider<ReplyToBuySettingsRepository>,
    val facebookGraphRequestServiceProvider: Provider<FacebookGraphRequestService>,
    val contextProvider: Provider<Context>
) : Factory<ViewModel> {
    /**
     * The five values are passed positionally in exactly the order they are read, which matches
     * the order of the factory's constructor parameters.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        val replyToBuySettingsRepository = replyToBuySettingsRepositoryProvider.get()
        val facebookGraphRequestService = facebookGraphRequestServiceProvider.get()
        // The Context comes from its own provider on each call, so the view model receives
        // whichever Context that binding yields rather than one stored here.
        val context = contextProvider.get()
        return ReplyToBuyViewModel(
            stateMachine,
            storeInfoManager,
            replyToBuySettingsRepository,
            facebookGraphRequestService,
            context
        )
    }
}
