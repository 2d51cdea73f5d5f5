/*
 * Wholesale order statuses, each carrying the label sent to the repository.
 */
package com.gallelor.luci.ui.wholesale

enum class WholesaleOrderStatus(val label: String) {
    OPEN("Open"),
    PARTIAL("Partial"),
    RECEIVED("Received"),
    PART_OR_REC("PartialOrReceived")

}
