/*
 * Three stream states, mapped by Moshi's standard enum handling, not codegen.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class StreamStatus {
    Live,
    
    Active,
    
    Inactive;
}
