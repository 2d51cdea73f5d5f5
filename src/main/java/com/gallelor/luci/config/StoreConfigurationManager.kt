/*
 * Keeps the store configuration in step between the remote repository, an in-memory state flow and
 * the preferences DataStore. Construction launches a fetch in the given scope, and a successful
 * result goes through setConfig, which emits it to the state flow and stores it as JSON.
 * configFlow merges both sources, so collectors get the persisted value and every fresh fetch.
 */
package com.gallelor.luci.config

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.StoreConfigurationRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.squareup.moshi.JsonAdapter
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

@Singleton
class StoreConfigurationManager constructor(
    private val repository: StoreConfigurationRepository,
    storeInfoRepository: StoreInfoRepository,
    private val dataStore: DataStore<Preferences>,
    private val configAdapter: JsonAdapter<StoreConfiguration>,
    private val coroutineScope: CoroutineScope
) {
    init {
        refreshInBackground()
    }

    suspend fun refresh() {
        // Any response that is not a Success is ignored, so a failed fetch keeps the current
        // configuration.
        when (val response = repository.getConfiguration()) {
            is ApiResponse.Success -> setConfig(response.body)
            else -> {}
        }
    }

    fun refreshInBackground() {
        coroutineScope.launch {
            refresh()
        }
    }

    suspend fun setConfig(configuration: StoreConfiguration): Preferences {
        // The value is set before the write, so configFlow sees the new configuration even if the
        // edit then fails.
        configState.emit(configuration)
        return dataStore.edit { preferences ->
            preferences[storeConfigurationKey] = configAdapter.toJson(configuration)
        }
    }

    suspend fun clear() {
        // Only the stored entry is removed: the state flow keeps its last value, and configFlow
        // emits nothing for the removal because the resulting null is filtered out.
        dataStore.edit { preferences ->
            preferences.remove(storeConfigurationKey)
        }
    }

    private val configState = MutableStateFlow<StoreConfiguration?>(null)

    // Emits both freshly fetched configurations and the one persisted in the data store;
    // a stored value that cannot be parsed is skipped.
    val configFlow: Flow<StoreConfiguration> = merge(
        configState,
        dataStore.data.map { preferences ->
            val configString = preferences[storeConfigurationKey]
            if (configString.isNullOrEmpty()) {
                null
            } else {
                try {
                    configAdapter.fromJson(configString)
                } catch (e: Exception) {
                    null
                }
            }
        }
    ).filterNotNull()
}
