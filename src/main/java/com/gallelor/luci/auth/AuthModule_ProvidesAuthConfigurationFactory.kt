/*
 * Builds the AuthorizationConfig from the endpoint manager's issuer and the app name: both
 * redirect URIs sit under the issuer and app name, and the client id gets a management-app-
 * prefix.
 */
package com.gallelor.luci.auth

import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.EndpointManager
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class AuthModule_ProvidesAuthConfigurationFactory(
    private val module: AuthModule,
    private val endpointManagerProvider: Provider<EndpointManager>,
    private val appConfigurationProvider: Provider<AppConfiguration>
) : Factory<AuthorizationConfig> {
    override fun get(): AuthorizationConfig {
        val endpointManager = endpointManagerProvider.get()
        val appConfiguration = appConfigurationProvider.get()
        val issuer = endpointManager.issuerEndpoint()
        // For issuer X and appName shop this gives X/shop/sign-in; an issuer ending in a slash
        // would produce a double slash.
        val logInRedirectUri = "$issuer/${appConfiguration.appName}/sign-in"
        val logOutRedirectUri = "$issuer/${appConfiguration.appName}/sign-out"
        // For appName shop the client id is management-app-shop.
        val clientId = "management-app-${appConfiguration.appName}"
        return AuthorizationConfig(
            issuer,
            clientId,
            logInRedirectUri,
            logOutRedirectUri,
            "openid profile offline_access management luci.profile"
        )
    }
}
