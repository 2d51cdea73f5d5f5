/*
 * Defines a ten-character zip mask where '_' marks each input slot.
 */
package com.gallelor.luci.utils

object ZipMask : MaskInfo {

    override val mask: String
        get() = "_____-____"

    override val maskChar: Char
        get() = '_'

    override val optionalChar: Char?
        get() = null

    /**
     * Counts only '_' slots, giving 9.
     */
    override val length: Int
        get() = mask.filterTo(StringBuilder(), { it == '_' }).toString().length
}
