/*
 * Qualifier for the main dispatcher binding; it is retained at runtime for reflection.
 */
package com.gallelor.luci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
