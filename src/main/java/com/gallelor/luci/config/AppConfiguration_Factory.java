/*
 * Dagger factory for AppConfiguration. Each get resolves a Context from the stored provider and
 * wraps it in a new configuration object.
 */
package com.gallelor.luci.config;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppConfiguration_Factory implements Factory<AppConfiguration> {
  public final Provider<Context> contextProvider;

  public AppConfiguration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfiguration get() {
    // A new AppConfiguration is built on each call; nothing is cached here.
    return new AppConfiguration(contextProvider.get());
  }
}
