/*
 * Dagger factory implementing Factory<ViewModelProvider>; its empty metadata annotations mark the
 * binding unscoped and unqualified, and a component requests it through get.
 */
package com.gallelor.luci.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvidesViewModelProviderFactory implements Factory<ViewModelProvider> {
  @Override
  public ViewModelProvider get() {
    throw null;
  }
}
