/*
 * Factory that constructs an InventoryViewModel from the state machine, the inventory repository,
 * the ReplyToBuySettingsRepository, the store info manager and a Context. Because it returns a
 * plain ViewModel, it fits the class-keyed ViewModel provider map, and DaggerViewModelFactory
 * looks it up by the requested class.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.inventory.InventoryViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_InventoryViewModelFactory(
  val module: ViewModelModule,
  val stateMachineProvider: Provider<StateMachine>,
  val inventoryRepositoryProvider: Provider<InventoryRepository>,
  val replyToBuySettingsRepositoryProvider: Provider<ReplyToBuySettingsRepository>,
  val storeInfoManagerProvider: Provider<StoreInfoManager>,
  val contextProvider: Provider<Context>
) : Factory<ViewModel> {

  /**
   * Providers are resolved in constructor order and a fresh InventoryViewModel is returned on
   * every call; nothing is cached, so two requests give two separate view models.
   */
  override fun get(): ViewModel {
    val stateMachine = stateMachineProvider.get()
    val inventoryRepository = inventoryRepositoryProvider.get()
    val replyToBuySettingsRepository = replyToBuySettingsRepositoryProvider.get()
    val storeInfoManager = storeInfoManagerProvider.get()
    val context = contextProvider.get()
    return InventoryViewModel(stateMachine, inventoryRepository, replyToBuySettingsRepository, storeInfoManager, context)
  }
}
