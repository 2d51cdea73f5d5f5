/*
 * Chooses the setup screen from the latest SetupState and wires each screen's actions to view
 * model callbacks. Only the shipping and policies screens receive a back action.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.gallelor.luci.compose.components.InvalidPage
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.setup.SetupState
import kotlinx.coroutines.flow.Flow

/**
 * Composable that directs the state of configuring various setup screens
 */
@Composable
fun SetupStateRouter(state: Flow<SetupState>, storeInfoManager: StoreInfoManager, viewModel: SetupViewModel){

    // Recomposes on each emission; the null initial value, shown before the first state arrives,
    // falls through to InvalidPage.
    when(val value = state.collectAsState(null).value){

        is SetupState.SetupAccountInfoState ->{
            SetupAccountInfoScreen(
                storeInfoManager,
                viewModel::completeAccountInfo
            )
        }

        is SetupState.SetupWeightBasedShippingState ->{
            // If the store info or its shipping rules are null when Next is pressed,
            // completeWeightBasedShipping is not called.
            WeightBasedShippingScreen(
                value,
                storeInfoManager,
                // Next saves the rules edited on this screen, which live in the store info.
                { storeInfoManager.storeInfoLiveData.value?.shippingRules?.let(viewModel::completeWeightBasedShipping) },
                viewModel::onBack
            )
        }

        is SetupState.SetupStorePoliciesState ->{
            StorePoliciesScreen(
                value,
                storeInfoManager,
                viewModel::completePolicies,
                viewModel::onBack
            )
        }

        is SetupState.AcceptCreditCardProcessingSetup ->{
            // Credit card setup receives only a next callback, with no back action.
            AcceptCreditCardProcessingScreen(
                state = value,
                storeInfoManager = storeInfoManager,
                onNext = viewModel::setupCreditCardProcessing
            )
        }

        else -> InvalidPage()

    }
}
