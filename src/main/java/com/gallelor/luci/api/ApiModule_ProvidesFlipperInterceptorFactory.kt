/*
 * Dagger factory that wraps the network Flipper plugin in an OkHttp interceptor, which the client
 * factory adds to its chain so traffic is reported to that plugin.
 */
package com.gallelor.luci.api

import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesFlipperInterceptorFactory(
  private val module: ApiModule,
  private val pluginProvider: Provider<NetworkFlipperPlugin>,
) : Factory<FlipperOkhttpInterceptor> {
  /**
   * Each call builds a new interceptor around whatever plugin the provider returns, so sharing one
   * plugin depends on how that provider is scoped.
   */
  public override fun `get`(): FlipperOkhttpInterceptor =
      FlipperOkhttpInterceptor(pluginProvider.get())

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      pluginProvider: Provider<NetworkFlipperPlugin>,
    ): ApiModule_ProvidesFlipperInterceptorFactory = ApiModule_ProvidesFlipperInterceptorFactory(module, pluginProvider)
  }
}
