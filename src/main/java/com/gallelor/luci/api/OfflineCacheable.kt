/*
 * Declares a parameterless marker annotation that stays readable by runtime reflection.
 */
package com.gallelor.luci.api

@Retention(AnnotationRetention.RUNTIME)
annotation class OfflineCacheable
