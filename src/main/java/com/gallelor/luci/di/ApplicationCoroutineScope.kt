/*
 * Qualifier that marks which coroutine scope binding to inject; it is kept at runtime.
 */
package com.gallelor.luci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationCoroutineScope
