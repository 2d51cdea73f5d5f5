/*
 * Supplies ProPayPageBuilder instances by reading one AppConfiguration from the held provider each
 * time get() is called.
 */
package com.gallelor.luci.model.propay;

import com.gallelor.luci.config.AppConfiguration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProPayPageBuilder_Factory implements Factory<ProPayPageBuilder> {
  public final Provider<AppConfiguration> configurationProvider;

  public ProPayPageBuilder_Factory(Provider<AppConfiguration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  /**
   * Each call constructs a separate ProPayPageBuilder; whether they share one AppConfiguration
   * depends on how the provider was bound.
   */
  @Override
  public ProPayPageBuilder get() {
    return new ProPayPageBuilder(configurationProvider.get());
  }
}
