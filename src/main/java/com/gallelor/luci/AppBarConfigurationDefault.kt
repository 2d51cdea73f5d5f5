/*
 * A zero-argument function object whose every call returns false.
 */
package com.gallelor.luci

import kotlin.jvm.internal.Lambda

object AppBarConfigurationDefault : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any = false
}
