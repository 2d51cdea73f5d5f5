/*
 * Dagger factory that supplies the MainApplication from ApplicationModule under its concrete type,
 * fetching it afresh from the module on every get.
 */
package com.gallelor.luci.di;

import com.gallelor.luci.MainApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvidesMainApplicationFactory implements Factory<MainApplication> {
  public final ApplicationModule module;

  public ApplicationModule_ProvidesMainApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainApplication get() {
    MainApplication application = this.module.getApplication();
    // Rejects a null application at provision time with a NullPointerException instead of
    // injecting it.
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
