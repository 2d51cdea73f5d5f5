/*
 * Builds StoreInfoManager objects for dependency injection by keeping one Provider per constructor
 * argument and calling none of them until get() runs. Creating the factory therefore resolves no
 * dependencies. Each get() asks all seven providers for a value and passes the results straight
 * into the constructor. Whether two managers share the same repository, preferences or scope
 * depends only on how each provider was bound, not on this class.
 */
package com.gallelor.luci.config;

import android.content.SharedPreferences;

import com.gallelor.luci.api.CardReaderRepository;
import com.gallelor.luci.api.ProPayRepository;
import com.gallelor.luci.api.StoreInfoRepository;
import com.gallelor.luci.api.models.store.StoreInfo;
import com.squareup.moshi.JsonAdapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Factory for StoreInfoManager with seven injected dependencies, each read from its provider when
 * get() is called.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StoreInfoManager_Factory implements Factory<StoreInfoManager> {
  /**
   * All seven provider fields are final, are set once by the constructor, and are read only inside
   * get().
   */
  public final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public final Provider<StoreInfoRepository> repositoryProvider;

  public final Provider<JsonAdapter<StoreInfo>> storeInfoAdapterProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<ProPayRepository> proPayRepositoryProvider;

  public final Provider<CardReaderRepository> cardReaderRepositoryProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Stores the providers without calling them. Nothing is null-checked here, so a null provider
   * only fails when get() dereferences it.
   */
  public StoreInfoManager_Factory(
      Provider<StoreConfigurationManager> storeConfigurationManagerProvider,
      Provider<StoreInfoRepository> repositoryProvider,
      Provider<JsonAdapter<StoreInfo>> storeInfoAdapterProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ProPayRepository> proPayRepositoryProvider,
      Provider<CardReaderRepository> cardReaderRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.storeInfoAdapterProvider = storeInfoAdapterProvider;
    this.preferencesProvider = preferencesProvider;
    this.proPayRepositoryProvider = proPayRepositoryProvider;
    this.cardReaderRepositoryProvider = cardReaderRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public StoreInfoManager get() {
    // The arguments follow the constructor's positional order, so a change to StoreInfoManager's
    // parameter list must be mirrored here. Each call creates a new StoreInfoManager; keeping a
    // single instance is up to whatever holds the factory.
    return new StoreInfoManager(storeConfigurationManagerProvider.get(), repositoryProvider.get(), storeInfoAdapterProvider.get(), preferencesProvider.get(), proPayRepositoryProvider.get(), cardReaderRepositoryProvider.get(), coroutineScopeProvider.get());
  }
}
