/*
 * Dagger factory for Application; its empty metadata annotations mark the binding unscoped and
 * unqualified, and a component reaches it through get.
 */
package com.gallelor.luci.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvidesApplicationFactory implements Factory<Application> {
  @Override
  public Application get() {
    throw null;
  }
}
