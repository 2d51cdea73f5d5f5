/*
 * Holds a postal address whose fields may each be null, with two completeness checks and a
 * formatter for a multi-line label.
 */
package com.gallelor.luci.api.models.common

import com.gallelor.luci.isPoBox
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    val line1: String? = null,
    val line2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
    val fullName: String? = null,
    val country: String? = "USA",
) {
    /**
     * True only when line1, city, state and zip are non-blank, neither address line is flagged by
     * isPoBox, and zip holds exactly 5 or 9 digits, so "12345-6789" counts 9 digits and passes.
     */
    val hasValidZip =
        !line1.isNullOrBlank()
                && !line1.isPoBox()
                && !line2.isPoBox()
                && !city.isNullOrBlank()
                && !state.isNullOrBlank()
                && !zip.isNullOrBlank()
                && (zip.count(Char::isDigit) == 5 || zip.count(Char::isDigit) == 9)

    /**
     * Uses the same field and zip-digit checks as hasValidZip but has no isPoBox test, and line2
     * is never looked at.
     */
    val isComplete = !line1.isNullOrBlank()
            && !city.isNullOrBlank()
            && !state.isNullOrBlank()
            && !zip.isNullOrBlank()
            && (zip.count(Char::isDigit) == 5 || zip.count(Char::isDigit) == 9)

    /**
     * Joins line1, line2 when it is non-empty, and a "city, state zip country" line with newlines;
     * a null country prints as USA.
     */
    fun toMailingLabel(): String {
        var address = line1
        if (!line2.isNullOrEmpty())
            address += "\n$line2"
        address += "\n$city, $state $zip ${country ?: "USA"}"
        return address
    }
}
