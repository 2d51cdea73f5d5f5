/*
 * Dagger factory for AppVersionInterceptor. It holds a Provider of AppConfiguration and builds a
 * fresh interceptor from it on each get call.
 */
package com.gallelor.luci.api.modules;

import com.gallelor.luci.config.AppConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppVersionInterceptor_Factory implements Factory<AppVersionInterceptor> {
  public final Provider<AppConfiguration> configurationProvider;

  public AppVersionInterceptor_Factory(Provider<AppConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public AppVersionInterceptor get() {
    // The configuration is fetched per call, so two interceptors get whatever the provider hands
    // out each time, whether shared or separate.
    return new AppVersionInterceptor(configurationProvider.get());
  }

  /**
   * Builds a new factory per call; it calls nothing on the provider until get runs.
   */
  public static AppVersionInterceptor_Factory create(Provider<AppConfiguration> configurationProvider) {
    return new AppVersionInterceptor_Factory(configurationProvider);
  }
}
