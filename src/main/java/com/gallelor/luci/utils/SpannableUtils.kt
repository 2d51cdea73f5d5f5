package com.gallelor.luci.utils

import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan

/**
 * Creates a new [SpannableString] by combining the string represented by this [SpannableString] and the given [String].
 */
operator fun SpannableString.plus(given: String): SpannableString {
    // TextUtils.concat keeps the spans of this string in the result.
    return SpannableString(TextUtils.concat(this, given))
}

/**
 * Styles this [String] with a [StyleSpan].
 */
fun String.styled(style: StyleSpan): SpannableString {
    val result = SpannableString(this)
    // Exclusive-exclusive means text inserted at either end is not styled.
    result.setSpan(style, 0, result.length,     Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    return result
}
