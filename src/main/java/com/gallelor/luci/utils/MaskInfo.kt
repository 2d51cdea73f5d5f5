package com.gallelor.luci.utils

/**
 * Provides information for masking user input
 */
interface MaskInfo {
    val mask: String
    val maskChar: Char
    val optionalChar: Char?
    val length: Int
        get() = mask.filter { it == maskChar }.length
}
