/*
 * Order states used by OrderFilter, whose default is Open.
 */
package com.gallelor.luci.model.orders

enum class OrdersStatus {
    Open,
    Cancelled,
    Completed,
    Returned,
    Invoiced,
    Paid
}
