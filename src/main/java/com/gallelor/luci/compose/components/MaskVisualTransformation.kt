package com.gallelor.luci.compose.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.abs

/**
 * Interleaves typed characters with the literal characters of the mask, so raw input holds only
 * the user's characters while the display shows the formatted string.
 */
class MaskVisualTransformation(
    private val mask: String,
    private val maskChar: Char,
    private val placeholder: Char?
) : VisualTransformation {

    /**
     * Cache the indices of all the mask literals
     */
    private val literalIndices = mask.indices.filter { mask[it] != maskChar }

    override fun filter(text: AnnotatedString): TransformedText {
        var newText = ""
        var insertedChars = 0

        for (i in text.indices) {
            val char = text[i]
            // Emits every literal that sits at the current mask position before the next typed
            // character. Adjacent literals are all inserted, as in a mask like "(##) ##" with "a"
            // giving "(a".
            while (insertedChars in literalIndices) {
                newText += mask[insertedChars]
                insertedChars += 1
            }
            newText += char
            insertedChars += 1
        }
        // The placeholder is appended once after the input, not once per unfilled mask slot.
        if (placeholder != null) {
            newText += placeholder
        }

        return TransformedText(
            AnnotatedString(newText),
            object : OffsetMapping {
                /**
                 * Returns the original offset for a given transformed offset.
                 */
                override fun transformedToOriginal(offset: Int): Int {
                    // Counts mask slots within the first offset characters of the mask; the
                    // placeholder after the input maps to the input's end.
                    return mask.take(abs(offset)).count { it == maskChar }.coerceAtMost(text.length)
                }

                /**
                 * Returns the transformed offset for a given original offset.
                 */
                override fun originalToTransformed(offset: Int): Int {
                    val absOffset = abs(offset)
                    if (absOffset == 0) return 0
                    var count = 0

                    // Falls back to the whole mask when fewer mask characters exist than requested
                    return mask.substring(
                        startIndex = 0,
                        endIndex = mask.mapIndexedNotNull { index, c ->
                            if (c == maskChar) count += 1
                            // Returns the mask index at which the offset-th mask slot is reached.
                            // Adding one to that prefix length gives the position just past it.
                            if (count >= absOffset) index else null
                        }.firstOrNull() ?: mask.length
                    ).length + 1
                }
            }
        )
    }
}
