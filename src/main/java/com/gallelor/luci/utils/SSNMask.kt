package com.gallelor.luci.utils

/**
 * Nine underscore slots grouped three, two and four with spaced hyphens, and no optional
 * character.
 */
object SSNMask : MaskInfo {
    override val mask = "___ - __ - ____"
    override val maskChar: Char = '_'
    override val optionalChar: Char? = null
}
