/*
 * Dagger factory for the HTTP logging interceptor, whose level depends on the configuration's test
 * flag.
 */
package com.gallelor.luci.api

import com.gallelor.luci.config.AppConfiguration
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import okhttp3.logging.HttpLoggingInterceptor

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesHttpLoggingInterceptorFactory(
  private val module: ApiModule,
  private val configurationProvider: Provider<AppConfiguration>,
) : Factory<HttpLoggingInterceptor> {
  public override fun `get`(): HttpLoggingInterceptor {
    val configuration = configurationProvider.get()
    // A new interceptor starts at level NONE, so in test runs it stays silent and passes traffic
    // through unlogged.
    val interceptor = HttpLoggingInterceptor()
    // Basic request line logging only outside of test runs
    if (!configuration.isTest) {
      // BASIC logs one line per request and per response, such as method, URL, status and timing,
      // without headers or bodies.
      interceptor.level = HttpLoggingInterceptor.Level.BASIC
    }
    return interceptor
  }

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      configurationProvider: Provider<AppConfiguration>,
    ): ApiModule_ProvidesHttpLoggingInterceptorFactory = ApiModule_ProvidesHttpLoggingInterceptorFactory(module, configurationProvider)
  }
}
