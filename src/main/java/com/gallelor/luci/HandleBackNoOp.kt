/*
 * A back handler that does nothing and returns Unit when invoked.
 */
package com.gallelor.luci

import kotlin.jvm.internal.Lambda

internal object HandleBackNoOp : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = Unit
}
