/*
 * Dagger factory for the OkHttp disk cache that the client factory attaches to the client.
 */
package com.gallelor.luci.api

import android.content.Context
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import okhttp3.Cache

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesOkHttpCacheFactory(
  private val module: ApiModule,
  private val contextProvider: Provider<Context>,
) : Factory<Cache> {
  public override fun `get`(): Cache {
    val context = contextProvider.get()
    // Size limit in bytes: 10 × 1024 × 1024 = 10,485,760, about 10 MiB, kept in the app's cache
    // directory, which Android may clear when storage runs low.
    return Cache(context.cacheDir, 10L * 1024 * 1024)
  }

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      contextProvider: Provider<Context>,
    ): ApiModule_ProvidesOkHttpCacheFactory = ApiModule_ProvidesOkHttpCacheFactory(module, contextProvider)
  }
}
