/*
 * Builds a barcode screen view model on demand: get() pulls one value from each of seven providers
 * and hands them to the BarcodeViewModel constructor. The result is typed as the ViewModel base
 * class, so this factory can serve as a Provider<ViewModel> alongside the other screen factories.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.OrdersRepository
import com.gallelor.luci.api.ReceivingRepository
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.barcode.BarcodeViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

/**
 * Holds providers rather than instances, so dependencies are resolved at get() time, not when the
 * factory is built.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesBarcodeViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val inventoryRepositoryProvider: Provider<InventoryRepository>,
    val ordersRepositoryProvider: Provider<OrdersRepository>,
    val contextProvider: Provider<Context>,
    val storeConfigurationManagerProvider: Provider<StoreConfigurationManager>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>,
    val wholesaleRepositoryProvider: Provider<ReceivingRepository>
) : Factory<ViewModel> {
    /**
     * Each call constructs a new view model; the providers decide whether the dependencies
     * themselves are shared or fresh.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val inventoryRepository = inventoryRepositoryProvider.get()
        val ordersRepository = ordersRepositoryProvider.get()
        val context = contextProvider.get()
        val storeConfigurationManager = storeConfigurationManagerProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        val wholesaleRepository = wholesaleRepositoryProvider.get()
        // The arguments are reordered to match the constructor, and the ReceivingRepository from
        // wholesaleRepositoryProvider is passed fourth, after the orders repository.
        return BarcodeViewModel(
            context,
            inventoryRepository,
            ordersRepository,
            wholesaleRepository,
            storeConfigurationManager,
            storeInfoManager,
            stateMachine
        )
    }
}
