/*
 * Reacts to authentication states by moving between the login screen and the main navigation, and
 * passes auth errors to the shared error callback. An unauthenticated state sends the user to
 * login unless login is already shown. An authenticated state leaves login only when login is the
 * current screen, then starts store info and configuration refreshes. An error state becomes a
 * simple error whose dismissal is handled by the view model. Back presses are never consumed.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

class AuthStateHandler(
    private val navController: NavController,
    private val viewModel: AuthViewModel,
    private val onError: (CommonErrors) -> Unit,
    private val storeManager: StoreInfoManager,
    private val storeConfigurationManager: StoreConfigurationManager
): StateNavigationHandler {
    override fun handleState(state: State) {
        when (state) {
            is AuthState.UnauthenticatedState -> {
                val currentDestination =
                    navController.currentDestination?.id == R.id.loginFragment
                // Skipping this when login is already current avoids navigating again to the
                // screen that is already shown.
                if (currentDestination.not()) {
                    navigateByAction(R.id.action_toLogin, navController)
                }
            }

            is AuthState.AuthenticatedState -> {
                val currentDestination =
                    navController.currentDestination?.id == R.id.loginFragment
                // Only the login screen is checked, so an authenticated state that arrives on any
                // other screen causes no navigation but still runs both refreshes below.
                if (currentDestination) {
                    navigateByAction(R.id.action_toMainNav, navController)
                }

                // Refresh store info and configuration in background
                storeManager.syncStoreInfo()
                storeConfigurationManager.refreshInBackground()
            }

            is AuthState.ErrorState -> {
                val error = CommonErrors.SimpleError(
                    title = state.title,
                    body = state.message,
                    onDismiss = viewModel::dismissError
                )

                onError(error)
            }

            else -> { }
        }
    }

    override fun handleBack(): Boolean {
        return false
    }
}
