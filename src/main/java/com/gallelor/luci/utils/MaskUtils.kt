package com.gallelor.luci.utils

import androidx.compose.ui.text.AnnotatedString
import com.gallelor.luci.compose.components.MaskVisualTransformation

/**
 * Formats an ID number for display using the [MaskInfo] object.
 */
fun String.applyMask(maskInfo: MaskInfo): String {
    // Runs the same transformation the input field uses, so displayed and stored text format
    // alike.
    return MaskVisualTransformation(
        maskInfo.mask, maskInfo.maskChar, maskInfo.optionalChar
    ).filter(AnnotatedString(this)).text.text
}
