/*
 * Dagger factory for a Retrofit builder preset with the app's OkHttpClient, the NetworkResponse
 * call adapter and Moshi JSON conversion. No base URL is set here, so callers such as the
 * ManagementRepository factory must set one before build().
 */
package com.gallelor.luci.api

import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import com.squareup.moshi.Moshi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesRetrofitBuilderFactory(
  private val module: ApiModule,
  private val moshiProvider: Provider<Moshi>,
  private val clientProvider: Provider<OkHttpClient>,
) : Factory<Retrofit.Builder> {
  public override fun `get`(): Retrofit.Builder {
    val moshi = moshiProvider.get()
    val client = clientProvider.get()
    // Retrofit's build() throws if no base URL was set. The call adapter factory lets service
    // methods declared to return NetworkResponse receive HTTP and network failures as values
    // rather than exceptions.
    return Retrofit.Builder()
        .client(client)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
  }

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      moshiProvider: Provider<Moshi>,
      clientProvider: Provider<OkHttpClient>,
    ): ApiModule_ProvidesRetrofitBuilderFactory = ApiModule_ProvidesRetrofitBuilderFactory(module, moshiProvider, clientProvider)
  }
}
