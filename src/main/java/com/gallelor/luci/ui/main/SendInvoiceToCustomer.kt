/*
 * Sends an order's invoice when the store configuration allows it, then either reports the email
 * or copies the returned link to the clipboard, and returns to the orders list. A failed response
 * reaches handleError and skips both the notification and the navigation.
 */
package com.gallelor.luci.ui.main

import android.widget.Toast
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.InvoiceLink
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.copyToClipboard
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.wayroo.R
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first

internal suspend fun MainViewModel.sendInvoiceToCustomer(
    order: Order,
    sendEmail: Boolean,
    dueDate: ZonedDateTime
) {
    val settings = storeConfigurationManager.configFlow.first()

    // Only an explicit true allows invoicing; null settings or a null flag show the suspended
    // state and return.
    if (settings?.orders?.canSendInvoice != true) {
        stateMachine.dispatch(GlobalActions.DisplayStoreSuspended(stateMachine.state.value))
        return
    }

    // The due date is shifted to UTC and sent as local date-time text without an offset, so 18:00
    // at -05:00 is sent as 23:00.
    val response = paymentsRepository.sendInvoice(
        order.orderId,
        sendEmail,
        dueDate.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().toString()
    )
    if (response is ApiResponse.Success) {

        if (sendEmail) {
            val message = context.getString(
                R.string.invoice_emailed_notification,
                order.orderId,
                order.customer.fullName
            )
            Toast.makeText(context, message, Toast.LENGTH_LONG)
                .show()
        } else {
            val label = context.getString(R.string.invoice_notification_title)
            // The cast expects the success body to be an InvoiceLink; any other body type throws
            // ClassCastException.
            context.copyToClipboard(label, (response.body as InvoiceLink).url)
            Toast.makeText(
                context,
                context.getString(
                    R.string.invoice_link_copied_notification,
                    order.orderId
                ),
                Toast.LENGTH_LONG
            ).show()

        }

        // go back to the orders
        stateMachine.dispatch(GlobalActions.GoToOrders)
    } else {
        handleError(response)
    }
}
