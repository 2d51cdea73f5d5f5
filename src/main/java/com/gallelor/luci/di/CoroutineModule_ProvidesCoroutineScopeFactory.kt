/*
 * Factory that builds a CoroutineScope from a SupervisorJob and an injected dispatcher.
 */
package com.gallelor.luci.di

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class CoroutineModule_ProvidesCoroutineScopeFactory(
  val module: CoroutineModule,
  val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineScope> {

  override fun get(): CoroutineScope {
    val defaultDispatcher = dispatcherProvider.get()
    // Each call makes a new scope, and the SupervisorJob lets one failed child fail without
    // cancelling its siblings or the scope.
    return CoroutineScope(SupervisorJob() + defaultDispatcher)
  }
}
