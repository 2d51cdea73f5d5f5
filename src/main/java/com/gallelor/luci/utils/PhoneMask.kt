package com.gallelor.luci.utils

/**
 * Ten underscore slots laid out as a phone number with a parenthesized area code, and no optional
 * character.
 */
object PhoneMask : MaskInfo {
    override val mask = "(___) ___-____"
    override val maskChar = '_'
    override val optionalChar: Char? = null
}
