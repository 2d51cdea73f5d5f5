/*
 * Three space input slots followed by an optional percent sign, so the length is 3.
 */
package com.gallelor.luci.utils

object PercentMask : MaskInfo {
    private val percentChar = '%'
    override val mask = "   $percentChar"
    override val maskChar = ' '
    override val optionalChar = percentChar
}
