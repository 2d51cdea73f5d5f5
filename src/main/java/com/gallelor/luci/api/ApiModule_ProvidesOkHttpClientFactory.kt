/*
 * Dagger factory that assembles the app's OkHttpClient from injected interceptors, a disk cache
 * and the app configuration. get() pulls every dependency from its provider, sets 30-second limits
 * and attaches the interceptors in a fixed order, leaving out the offline cache interceptor in
 * test runs. The result feeds the Retrofit builder factory, so each service built from that
 * builder sends its calls through this chain.
 */
package com.gallelor.luci.api

import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor
import com.gallelor.luci.api.modules.AppVersionInterceptor
import com.gallelor.luci.api.modules.DeprecatedInterceptor
import com.gallelor.luci.api.modules.OfflineCacheInterceptor
import com.gallelor.luci.config.AppConfiguration
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import java.time.Duration
import javax.inject.Provider
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesOkHttpClientFactory(
  private val module: ApiModule,
  private val authInterceptorProvider: Provider<AuthInterceptor>,
  private val versionInterceptorProvider: Provider<AppVersionInterceptor>,
  private val flipperInterceptorProvider: Provider<FlipperOkhttpInterceptor>,
  private val loggingInterceptorProvider: Provider<HttpLoggingInterceptor>,
  private val offlineCacheInterceptorProvider: Provider<OfflineCacheInterceptor>,
  private val annotationOfflineCacheInterceptorProvider: Provider<AnnotationBasedOfflineCacheInterceptor>,
  private val deprecatedInterceptorProvider: Provider<DeprecatedInterceptor>,
  private val cacheProvider: Provider<Cache>,
  private val configurationProvider: Provider<AppConfiguration>,
) : Factory<OkHttpClient> {
  /**
   * Each call builds a fresh client with its own connection pool and dispatcher, unless whatever
   * wraps this factory caches the result.
   */
  public override fun `get`(): OkHttpClient {
    val authInterceptor = authInterceptorProvider.get()
    val versionInterceptor = versionInterceptorProvider.get()
    val flipperInterceptor = flipperInterceptorProvider.get()
    val loggingInterceptor = loggingInterceptorProvider.get()
    val offlineCacheInterceptor = offlineCacheInterceptorProvider.get()
    val annotationOfflineCacheInterceptor = annotationOfflineCacheInterceptorProvider.get()
    val deprecatedInterceptor = deprecatedInterceptorProvider.get()
    val cache = cacheProvider.get()
    val configuration = configurationProvider.get()

    // Call, connect and write limits are 30 seconds; the read timeout is not set, so OkHttp's
    // 10-second default applies. The call timeout covers the whole exchange, including redirects
    // and retries.
    val defaultTimeout = Duration.ofSeconds(30L)
    // Application interceptors run in the order added on the way out and in reverse on the way
    // back, so the deprecated interceptor sees the request first and the response last. Logging
    // sits before auth and sees the request without the Authorization header, while Flipper, added
    // after auth, sees it with that header.
    val builder = OkHttpClient.Builder()
        .cache(cache)
        .callTimeout(defaultTimeout)
        .connectTimeout(defaultTimeout)
        .writeTimeout(defaultTimeout)
        .addInterceptor(deprecatedInterceptor)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(authInterceptor)
        .addInterceptor(flipperInterceptor)
        .addInterceptor(versionInterceptor)
        .addInterceptor(annotationOfflineCacheInterceptor)
    // Added last, so when present it is the innermost application interceptor, running just before
    // the cache and network; test runs skip it.
    if (!configuration.isTest) {
      builder.addInterceptor(offlineCacheInterceptor)
    }
    return builder.build()
  }

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      authInterceptorProvider: Provider<AuthInterceptor>,
      versionInterceptorProvider: Provider<AppVersionInterceptor>,
      flipperInterceptorProvider: Provider<FlipperOkhttpInterceptor>,
      loggingInterceptorProvider: Provider<HttpLoggingInterceptor>,
      offlineCacheInterceptorProvider: Provider<OfflineCacheInterceptor>,
      annotationOfflineCacheInterceptorProvider: Provider<AnnotationBasedOfflineCacheInterceptor>,
      deprecatedInterceptorProvider: Provider<DeprecatedInterceptor>,
      cacheProvider: Provider<Cache>,
      configurationProvider: Provider<AppConfiguration>,
    ): ApiModule_ProvidesOkHttpClientFactory = ApiModule_ProvidesOkHttpClientFactory(module, authInterceptorProvider, versionInterceptorProvider, flipperInterceptorProvider, loggingInterceptorProvider, offlineCacheInterceptorProvider, annotationOfflineCacheInterceptorProvider, deprecatedInterceptorProvider, cacheProvider, configurationProvider)
  }
}
