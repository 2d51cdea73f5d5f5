/*
 * Dagger factory that answers requests for a Context with the MainApplication held by
 * ApplicationModule, reading it from the module on each get call.
 */
package com.gallelor.luci.di;

import android.content.Context;

import com.gallelor.luci.MainApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvidesApplicationContextFactory implements Factory<Context> {
  public final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    MainApplication application = this.module.getApplication();
    // Throws a NullPointerException if the module has no application yet, so a null never reaches
    // an injected Context.
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
