/*
 * Displays a text field's value followed by a space and a fixed suffix without changing the stored
 * text; the offset mapping keeps the cursor within the original characters.
 */
package com.gallelor.luci.compose.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class SuffixVisualTransformation(private val suffix: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        // For "12" and suffix "kg" this gives "12 kg", five characters shown for two typed.
        val transformed = buildString {
            append(original)
            append(' ')
            append(suffix)
        }

        val offsetTranslator = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // map offsets before the suffix as-is
                return offset.coerceIn(0, original.length)
            }

            // Example: in "12 kg", transformed offset 4 becomes 2, the end of "12".
            override fun transformedToOriginal(offset: Int): Int {
                // offsets inside the visual suffix snap to the end of the original text
                return offset.coerceIn(0, original.length)
            }
        }

        return TransformedText(
            text = AnnotatedString(transformed),
            offsetMapping = offsetTranslator
        )
    }
}
