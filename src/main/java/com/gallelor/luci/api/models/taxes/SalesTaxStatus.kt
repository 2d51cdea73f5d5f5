/*
 * Sales tax states, each carrying a display label with spaces, such as "Payment Due".
 */
package com.gallelor.luci.api.models.taxes

enum class SalesTaxStatus(val label: String) {
    Credit("Credit"),
    CurrentMonth("Current Month"),
    Paid("Paid"),
    PaymentDue("Payment Due"),
    SalesTax("Sales Tax")
}
