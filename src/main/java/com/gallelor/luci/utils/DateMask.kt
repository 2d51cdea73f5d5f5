package com.gallelor.luci.utils

object DateMask : MaskInfo {
    /**
     * Eight underscore slots for MM/dd/yyyy; the slashes are literal.
     */
    override val mask = "__/__/____"
    /**
     * Each underscore in mask stands for one typed character.
     */
    override val maskChar = '_'
    override val optionalChar: Char? = null
}
