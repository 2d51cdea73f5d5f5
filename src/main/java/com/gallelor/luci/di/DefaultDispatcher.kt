/*
 * Qualifier that tells the default dispatcher binding apart from the others; it is kept at
 * runtime.
 */
package com.gallelor.luci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
