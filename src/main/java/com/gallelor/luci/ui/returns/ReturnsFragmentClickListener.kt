/*
 * Handles taps on the returns screen, using the action code to pick what a tap does. Code 0
 * dispatches QueueAllReturns to the state machine. Any other code checks the payment time of the
 * loaded order. If the check passes, it submits the return through the repository and dispatches
 * an action for each kind of response. Both branches read the fragment's viewModel, and the second
 * also reads its binding, so a tap only works while the fragment has them.
 */
package com.gallelor.luci.ui.returns

import android.view.View
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.returns.ReturnState
import com.gallelor.luci.state.returns.ReturnsActions
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch
import java.time.ZonedDateTime

/**
 * action chooses the branch: 0 queues all returns, and every other value, negative ones included,
 * submits the return.
 */
class ReturnsFragmentClickListener(private val fragment: ReturnsFragment,
                                   private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (action) {
            0 -> {
                val viewModel = fragment.viewModel

                viewModel.stateMachine.dispatch(ReturnsActions.QueueAllReturns())
            }

            else -> {
                val viewModel = fragment.viewModel
                // The !! throws if the fragment's binding is null, so taps must only arrive while
                // its view exists.
                val binding = fragment.binding!!

                fun doAction() {

                    // An empty or null comment field is sent as an empty string.
                    val comment = binding.commentInput.text?.toString() ?: ""
                    // The cast throws unless the state is ReturnState.Loaded when tapped, and this
                    // snapshot is what the request below uses.
                    val state = viewModel.state.value as ReturnState.Loaded

                    val paymentDate = state.order.paid

                    // Returns are only allowed once five minutes have passed since payment
                    if (paymentDate == null ||
                        !parseZonedDate(paymentDate).plusMinutes(5).isBefore(ZonedDateTime.now())) {
                        // With payment at 10:00, a tap at 10:04 or exactly 10:05:00 is rejected
                        // because 10:05 is not before now, and a tap at 10:06 goes through; a null
                        // paid date is always rejected.
                        val title = viewModel.context.getString(R.string.return_order_too_soon_title)
                        val body = viewModel.context.getString(R.string.return_order_too_soon_body)

                        viewModel.stateMachine.dispatch(GlobalActions.Error(title, body))

                        // Leaves doAction before the coroutine starts, so no request is sent.
                        return
                    }

                    // Runs in viewModelScope, so the request lives as long as the view model, not
                    // the fragment's view.
                    viewModel.viewModelScope.launch {

                        val response = viewModel.repository.returnItems(
                            state.order.orderId, comment, state.refundShipping, state.userAddedReturns
                        )

                        when (response) {
                            is ApiResponse.Success ->
                                viewModel.stateMachine.dispatch(ReturnsActions.RefundOrder(response.body))

                            is ApiResponse.AuthenticationError ->
                                viewModel.stateMachine.dispatch(GlobalActions.AuthenticationError)

                            else ->
                                viewModel.stateMachine.dispatch(GlobalActions.ApiError(response))
                        }
                    }
                }

                // A local function is used so the early return above can skip the launch.
                doAction()
            }
        }
    }
}
