/*
 * Hosts a Compose pickup-policy screen inside a fragment, wrapped in MdcTheme. The current pickup
 * policy and ship-from address come from the store info of the activity-shared view model. An edit
 * builds new shipping rules and sends them, together with the new policy, to the view model.
 * Cancel calls its back method.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.ui.settings.components.OrderPickUpScreen

class OrderPickUpSettingsFragment : Fragment() {

    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Throws if the store info is missing. Inside this receiver, the qualified
                    // this@OrderPickUpSettingsFragment makes viewModel refer to the fragment's
                    // property.
                    with(viewModel.dataStore.storeInfo!!) {
                        OrderPickUpScreen(
                            pickupPolicy = pickupPolicy,
                            defaultAddress = shippingPolicy.shipFromAddress ?: Address(),
                            changeOrderPickUpPolicy = {
                                this@OrderPickUpSettingsFragment.viewModel.changeOrderPickUpPolicy(
                                    (shippingRules ?: ShippingRules()).copy(pickupPolicy = it), it
                                )
                            },
                            cancel = this@OrderPickUpSettingsFragment.viewModel::back
                        )
                    }
                }
            }
        }
    }
}
