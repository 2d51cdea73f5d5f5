/*
 * Qualifier that picks the IO dispatcher binding among the dispatcher bindings; it is kept at
 * runtime.
 */
package com.gallelor.luci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
