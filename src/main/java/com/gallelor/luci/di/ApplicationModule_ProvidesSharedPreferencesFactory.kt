/*
 * Factory that produces the SharedPreferences binding from a resolved Context through the module's
 * method.
 */
package com.gallelor.luci.di

import android.content.Context
import android.content.SharedPreferences

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ApplicationModule_ProvidesSharedPreferencesFactory(
  val module: ApplicationModule,
  val contextProvider: Provider<Context>
) : Factory<SharedPreferences> {

  /**
   * Each get() repeats both steps, so any single-instance guarantee must come from outside this
   * class.
   */
  override fun get(): SharedPreferences {
    val context = contextProvider.get()
    return module.providesSharedPreferences(context)
  }
}
