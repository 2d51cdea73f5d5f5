/*
 * Moves between the reply-to-buy list and stats screens as reply-to-buy states arrive, and reports
 * error states through the onError callback. handleState matches the state type and then the
 * current screen. A selected stream opens stats, while the no-stream, live and start-sale states
 * close stats. handleBack dispatches UnselectStream on the stats screen and consumes the press
 * only there. It does not navigate, so leaving stats depends on the state that follows.
 */
package com.gallelor.luci.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.replyToBuy.ReplyToBuyActions
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

class ReplyToBuyStateHandler(
    val navController: NavController,
    val viewModel: ReplyToBuyViewModel,
    val onError: (CommonErrors.SimpleError) -> Unit
) : StateNavigationHandler {

    override fun handleState(state: State) {
        val currentFragmentId = navController.currentDestination?.id

        when (state) {
            is ReplyToBuyState.ReplyToBuyLoadingState -> {
                // Opens the reply-to-buy screen from anywhere else, including a null destination,
                // and does nothing if it is already shown.
                when (currentFragmentId) {
                    R.id.replyToBuyFragment -> {}
                    else -> navigateByAction(
                        R.id.action_toReplyToBuy,
                        navController,
                    )
                }
            }
            is ReplyToBuyState.ReplyToBuyNoStream,
            is ReplyToBuyState.ReplyToBuyLiveNow,
            is ReplyToBuyState.ReplyToBuyStartLiveSale -> {
                // Any of these three states pops the stats screen when it is current, and does
                // nothing on other screens.
                when (currentFragmentId) {
                    R.id.replyToBuyStatsFragment -> navController.popBackStack()
                }
            }
            is ReplyToBuyState.ReplyToBuyStreamSelected -> {
                when (currentFragmentId) {
                    R.id.replyToBuyFragment -> navigateByAction(
                        R.id.action_replyToBuy_toReplyToBuyStats,
                        navController,
                    )
                    // Order detail reaches stats through a deep-link URI instead of an action id.
                    // If no destination matches, navigate throws IllegalArgumentException.
                    R.id.orderDetailFragment -> {
                        val uri: Uri = Uri.parse("com.gallelor.luci://replyToBuyStatsFragment")
                        val request : NavDeepLinkRequest = NavDeepLinkRequest.Builder.fromUri(uri).build()
                        navController.navigate(request)
                    }
                }
            }
            is ReplyToBuyState.ReplyToBuyErrorState -> {
                // No navigation happens here. The state's title, message and details become the
                // dialog's title, body and footnote, its onRetry becomes the action, and
                // dismissing dispatches GlobalActions.DismissError.
                this.onError(
                    CommonErrors.SimpleError(
                        title = state.title, body = state.message, onDismiss =
                            { viewModel.stateMachine.dispatch(GlobalActions.DismissError) }, footnote = state.details, onAction = state.onRetry
                    )
                )
            }
        }
    }

    override fun handleBack(): Boolean {
        val currentFragmentId = navController.currentDestination?.id

        when (currentFragmentId) {
            R.id.replyToBuyStatsFragment -> viewModel.stateMachine.dispatch(ReplyToBuyActions.UnselectStream())
        }

        return when (currentFragmentId) {
            R.id.replyToBuyStatsFragment -> true
            else -> false
        }
    }
}
