/*
 * Dagger factory for StoreConfigurationManager. It stores five providers: the store configuration
 * and store info repositories, a Preferences DataStore, a Moshi JsonAdapter for StoreConfiguration
 * and a CoroutineScope. Each get resolves all of them to build a new manager.
 */
package com.gallelor.luci.config;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.gallelor.luci.api.StoreConfigurationRepository;
import com.gallelor.luci.api.StoreInfoRepository;
import com.gallelor.luci.api.models.store.StoreConfiguration;
import com.squareup.moshi.JsonAdapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StoreConfigurationManager_Factory implements Factory<StoreConfigurationManager> {
  public final Provider<StoreConfigurationRepository> repositoryProvider;

  public final Provider<StoreInfoRepository> infoRepositoryProvider;

  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public final Provider<JsonAdapter<StoreConfiguration>> adapterProvider;

  public final Provider<CoroutineScope> scopeProvider;

  /**
   * Only stores the providers; none is called until get runs.
   */
  public StoreConfigurationManager_Factory(
      Provider<StoreConfigurationRepository> repositoryProvider,
      Provider<StoreInfoRepository> infoRepositoryProvider,
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<JsonAdapter<StoreConfiguration>> adapterProvider, Provider<CoroutineScope> scopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.infoRepositoryProvider = infoRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.adapterProvider = adapterProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public StoreConfigurationManager get() {
    // Each provider is asked once per call, left to right in argument order, and a new manager is
    // returned every time. Sharing one manager therefore depends on how the component wraps this
    // factory.
    return new StoreConfigurationManager(repositoryProvider.get(), infoRepositoryProvider.get(), dataStoreProvider.get(), adapterProvider.get(), scopeProvider.get());
  }
}
