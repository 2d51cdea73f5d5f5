/*
 * Factory that yields the SharedPreferences.Editor binding by handing a resolved SharedPreferences
 * to the module's editor method.
 */
package com.gallelor.luci.di

import android.content.SharedPreferences

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ApplicationModule_ProvidesSharedPreferencesEditorFactory(
  val module: ApplicationModule,
  val preferencesProvider: Provider<SharedPreferences>
) : Factory<SharedPreferences.Editor> {

  /**
   * Each call resolves the preferences first, so this depends on the SharedPreferences binding
   * being available.
   */
  override fun get(): SharedPreferences.Editor {
    val preferences = preferencesProvider.get()
    return module.providesSharedPreferencesEditor(preferences)
  }
}
