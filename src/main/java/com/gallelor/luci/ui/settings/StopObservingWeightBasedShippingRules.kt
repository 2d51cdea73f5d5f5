/*
 * A function object that, when invoked, removes the given listener from the data store's store
 * info change listeners.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.models.store.StoreInfo

class StopObservingWeightBasedShippingRules(
    private val dataStore: SettingsViewModel.StoreInfoDataStore,
    private val listener: (StoreInfo) -> Unit
) : () -> Unit by ({ dataStore.onStoreInfoChangedListeners.remove(listener) })
