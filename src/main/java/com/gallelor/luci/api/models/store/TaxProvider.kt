/*
 * Lists three tax provider constants, which Moshi reads and writes by their names.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TaxProvider {
    Zero,
    Sovos,
    SovosReimbursement,
}
