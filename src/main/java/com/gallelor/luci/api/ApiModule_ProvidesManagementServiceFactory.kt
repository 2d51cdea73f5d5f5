/*
 * Dagger factory that gives the Retrofit builder a versioned base URL from the endpoint manager
 * and creates the ManagementRepository service from it.
 */
package com.gallelor.luci.api

import com.gallelor.luci.model.EndpointManager
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import retrofit2.Retrofit

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public class ApiModule_ProvidesManagementServiceFactory(
  private val module: ApiModule,
  private val builderProvider: Provider<Retrofit.Builder>,
  private val endpointManagerProvider: Provider<EndpointManager>,
) : Factory<ManagementRepository> {
  public override fun `get`(): ManagementRepository {
    val builder = builderProvider.get()
    val endpointManager = endpointManagerProvider.get()
    // With a base URL of B this sets B/v12.0/; Retrofit rejects a base URL whose path lacks the
    // trailing slash. The URL is read once here, so a repository built earlier keeps its old
    // address.
    builder.baseUrl(endpointManager.getBaseUrl() + "/v12.0/")
    return builder.build().create(ManagementRepository::class.java)
  }

  public companion object {
    @JvmStatic
    public fun create(
      module: ApiModule,
      builderProvider: Provider<Retrofit.Builder>,
      endpointManagerProvider: Provider<EndpointManager>,
    ): ApiModule_ProvidesManagementServiceFactory = ApiModule_ProvidesManagementServiceFactory(module, builderProvider, endpointManagerProvider)
  }
}
