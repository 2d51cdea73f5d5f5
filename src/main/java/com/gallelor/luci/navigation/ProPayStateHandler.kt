/*
 * Sends the user to the ProPay manager screen whenever any ProPayState arrives, and routes back on
 * that screen to the view model. Navigation goes by deep-link URI instead of an action id and is
 * skipped when the manager is already current. handleBack calls viewModel.back() directly instead
 * of dispatching an action, and it consumes the press only on that screen.
 */
package com.gallelor.luci.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.propay.ProPayViewModel
import com.gallelor.wayroo.R

class ProPayStateHandler(
    val navController: NavController,
    val viewModel: ProPayViewModel,
    val onError: (CommonErrors.SimpleError) -> Unit
) : StateNavigationHandler {

    override fun handleState(state: State) {
        val currentFragmentId = navController.currentDestination?.id

        when (state) {
            is ProPayState -> {
                when (currentFragmentId) {
                    R.id.proPayManagerFragment -> {}
                    else -> {
                        // The destination is resolved by the graph's deep-link matching. If no
                        // destination matches the URI, navigate(request) throws
                        // IllegalArgumentException.
                        val uri: Uri = Uri.parse("com.gallelor.luci://proPayManagerFragment")
                        val request : NavDeepLinkRequest = NavDeepLinkRequest.Builder.fromUri(uri).build()
                        navController.navigate(request)
                    }
                }
            }
        }
    }

    override fun handleBack(): Boolean {
        val currentFragmentId = navController.currentDestination?.id
        when (currentFragmentId) {
            R.id.proPayManagerFragment -> viewModel.back()
        }
        return when (currentFragmentId) {
            R.id.proPayManagerFragment -> true
            else -> false
        }
    }
}
