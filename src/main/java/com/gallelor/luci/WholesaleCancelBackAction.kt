/*
 * A zero-argument callback that dispatches a wholesale cancel-back action to the activity's state
 * machine.
 */
package com.gallelor.luci

import com.gallelor.luci.state.wholesale.WholesaleActions
import kotlin.jvm.internal.Lambda

internal class WholesaleCancelBackAction(
    private val activity: MainActivity
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        activity.stateMachine.dispatch(WholesaleActions.CancelBack())
        return Unit
    }
}
