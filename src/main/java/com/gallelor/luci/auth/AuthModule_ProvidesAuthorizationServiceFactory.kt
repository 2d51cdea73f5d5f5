/*
 * Creates a fresh AppAuth AuthorizationService from the provided Context each time get is called;
 * no instance is kept here, so repeated calls yield distinct services.
 */
package com.gallelor.luci.auth

import android.content.Context
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import javax.inject.Provider
import net.openid.appauth.AuthorizationService

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class AuthModule_ProvidesAuthorizationServiceFactory(
    private val module: AuthModule,
    private val contextProvider: Provider<Context>
) : Factory<AuthorizationService> {
    override fun get(): AuthorizationService
            = AuthorizationService(contextProvider.get())
}
