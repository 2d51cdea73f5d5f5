/*
 * Mutable weight split into pound and ounce counts, defaulting to zero.
 */
package com.gallelor.luci.model.shipping

data class Weight(
    var pounds: Int = 0,
    var ounces: Int = 0
)
