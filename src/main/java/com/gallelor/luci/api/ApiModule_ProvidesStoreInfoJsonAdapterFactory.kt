/*
 * Dagger factory that obtains a Moshi JSON adapter for StoreInfo, for reading and writing that
 * model as JSON.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.store.StoreInfo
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
public class ApiModule_ProvidesStoreInfoJsonAdapterFactory(
  private val module: ApiModule,
  private val moshiProvider: Provider<Moshi>,
) : Factory<JsonAdapter<StoreInfo>> {
  /**
   * Moshi builds the adapter on the first request for this type and serves later requests from its
   * per-type cache.
   */
  public override fun `get`(): JsonAdapter<StoreInfo> =
      moshiProvider.get().adapter(StoreInfo::class.java)

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      moshiProvider: Provider<Moshi>,
    ): ApiModule_ProvidesStoreInfoJsonAdapterFactory = ApiModule_ProvidesStoreInfoJsonAdapterFactory(module, moshiProvider)
  }
}
