/*
 * Seven constants; ordinals follow declaration order, from Open at zero through Paid at six.
 */
package com.gallelor.luci.api.models.common

enum class OrderState {
    Open,
    Cancelled,
    Completed,
    Finalized,
    Returned,
    Invoiced,
    Paid
}
