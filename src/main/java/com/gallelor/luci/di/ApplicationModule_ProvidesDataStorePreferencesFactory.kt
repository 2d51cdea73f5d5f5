/*
 * Factory that builds the DataStore binding by resolving a Context and passing it to the module's
 * provider method.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ApplicationModule_ProvidesDataStorePreferencesFactory(
  val module: ApplicationModule,
  val contextProvider: Provider<Context>
) : Factory<DataStore<Preferences>> {

  /**
   * No caching happens here: each get() resolves the Context again and calls the module method
   * again.
   */
  override fun get(): DataStore<Preferences> {
    val context = contextProvider.get()
    return module.providesDataStorePreferences(context)
  }
}
