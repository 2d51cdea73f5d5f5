// Stands in for the maskara input-mask library (not on Maven Central): the mask pattern.
package com.santalu.maskara

/**
 * A pattern such as "(___) ___-____" where each [character] takes one typed character and every
 * other character is shown as it is.
 */
class Mask(val value: String, val character: Char) {

    private val literals = value.filter { it != character }.toSet()

    internal val slots = value.count { it == character }

    /**
     * Puts the typed characters of [text] (everything but the pattern's own characters) into the
     * pattern, stopping after the last typed one.
     */
    internal fun apply(text: CharSequence): MaskResult {
        val unMasked = text.filter { it !in literals }.take(slots).toString()
        val masked = StringBuilder()
        var next = 0
        for (c in value) {
            if (next == unMasked.length) break
            if (c == character) masked.append(unMasked[next++]) else masked.append(c)
        }
        return MaskResult(masked.length, masked.toString(), unMasked, unMasked.length == slots)
    }
}
