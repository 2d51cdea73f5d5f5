/*
 * Qualifier for the immediate main dispatcher; BINARY retention keeps it in class files but hides
 * it from reflection.
 */
package com.gallelor.luci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainImmediateDispatcher
