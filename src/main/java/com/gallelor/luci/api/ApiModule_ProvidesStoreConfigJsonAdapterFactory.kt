/*
 * Dagger factory that obtains a Moshi JSON adapter for StoreConfiguration, used to convert that
 * model to and from JSON.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.store.StoreConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesStoreConfigJsonAdapterFactory(
  private val module: ApiModule,
  private val moshiProvider: Provider<Moshi>,
) : Factory<JsonAdapter<StoreConfiguration>> {
  /**
   * Moshi caches adapters per type, so repeated calls on the same Moshi instance reuse one
   * adapter; it throws IllegalArgumentException if it cannot make an adapter for the class.
   */
  public override fun `get`(): JsonAdapter<StoreConfiguration> =
      moshiProvider.get().adapter(StoreConfiguration::class.java)

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      moshiProvider: Provider<Moshi>,
    ): ApiModule_ProvidesStoreConfigJsonAdapterFactory = ApiModule_ProvidesStoreConfigJsonAdapterFactory(module, moshiProvider)
  }
}
