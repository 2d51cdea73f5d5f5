/*
 * Builds EndpointManager objects on request: four providers are held from construction, and each
 * get() call pulls one value from each of them and passes all four to the EndpointManager
 * constructor.
 */
package com.gallelor.luci.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallelor.luci.config.AppConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EndpointManager_Factory implements Factory<EndpointManager> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<SharedPreferences.Editor> editorProvider;

  public final Provider<AppConfiguration> configurationProvider;

  public final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is resolved until get()
   * runs.
   */
  public EndpointManager_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferences.Editor> editorProvider,
      Provider<AppConfiguration> configurationProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.editorProvider = editorProvider;
    this.configurationProvider = configurationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Makes a new EndpointManager on every call; the arguments are fetched in preferences, editor,
   * configuration, context order, which has to match the constructor's parameter order.
   */
  @Override
  public EndpointManager get() {
    return new EndpointManager(preferencesProvider.get(), editorProvider.get(), configurationProvider.get(), contextProvider.get());
  }
}
