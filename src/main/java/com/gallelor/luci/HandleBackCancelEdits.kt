/*
 * A back-press callback that dispatches two cancel actions to the customers state machine,
 * abandoning both a pending creation and a customer edit.
 */
package com.gallelor.luci

import com.gallelor.luci.state.customers.CustomersActions
import kotlin.jvm.internal.Lambda

internal class HandleBackCancelEdits(private val activity: MainActivity) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        activity.customersViewModel.stateMachine.dispatch(CustomersActions.CancelCreation())
        activity.customersViewModel.stateMachine.dispatch(CustomersActions.CancelCustomerEdit())
        return Unit
    }
}
