package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.store.PickupPolicy
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.state.settings.SettingsActions
import kotlinx.coroutines.launch

fun SettingsViewModel.changeOrderPickUpPolicy(shippingRules: ShippingRules, currentPickUpPolicy: PickupPolicy) {
    viewModelScope.launch {
        // Only shippingRules are sent; the pickup policy is applied locally afterwards, so both
        // must describe the same change.
        when (val response = storeInfoRepository.setShippingRules(shippingRules = shippingRules)) {
            is ApiResponse.Success -> {
                // If it was a success we need to reflect the changes that we made locally
                storeInfoManager.changePickupPolicy(
                    currentPickUpPolicy.allowInStorePickup,
                    currentPickUpPolicy.instructions,
                    currentPickUpPolicy.pickupAddress
                )

                // Since we successfully made the API call, we need to make sure the UI reflects it
                stateMachine.dispatch(SettingsActions.SaveLocalPickUpSettings(currentPickUpPolicy.allowInStorePickup))
            }
            else -> handleApiResponse(response = response)
        }
    }
}
