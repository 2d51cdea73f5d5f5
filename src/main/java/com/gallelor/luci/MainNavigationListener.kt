/*
 * Intercepts drawer item selections to guard against leaving a screen with pending changes. It
 * reads the current destination and, for three screens, inspects view-model or store state. When a
 * guard applies, it shows the unsaved-changes dialog, whose second callback replays the selection
 * through `DrawerItemSelection`. Otherwise it hands the item straight to
 * `MainActivity.onDrawerItemNavigation`. The item is always reported as handled.
 */
package com.gallelor.luci

import android.view.MenuItem
import com.google.android.material.navigation.NavigationView
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.utils.showUnsavedChangesDialog
import com.gallelor.wayroo.R

class MainNavigationListener(
    private val mainActivity: MainActivity
) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        var isDataEntered = false

        when (mainActivity.navController.currentDestination?.id) {
            R.id.inventoryFragment -> {
                // Pending edits are the `itemDiffs` of the loaded state, reached through one
                // `previousState` for filtered or refreshing states and two for a filtered
                // refresh. Any other state counts as no edits.
                mainActivity.inventoryViewModel.stateFlow.value.let {
                    isDataEntered = when (it) {
                        is InventoryState.InventoryFilteredState -> it.previousState.itemDiffs.isNotEmpty()
                        is InventoryState.InventoryLoadedState -> it.itemDiffs.isNotEmpty()
                        is InventoryState.InventoryRefreshingState -> it.previousState.itemDiffs.isNotEmpty()
                        is InventoryState.FilteredInventoryRefreshingState -> it.previousState.previousState.itemDiffs.isNotEmpty()
                        else -> false
                    }
                }

                if (isDataEntered) {
                    mainActivity.showUnsavedChangesDialog(
                        {},
                        { DrawerItemSelection(mainActivity, item)() }
                    )

                    return true
                }
            }
            R.id.fullCustomerCreationFragment -> {
                // Only the creation and edit states carry `dataEntered`; every other customer
                // state leaves the flag false.
                mainActivity.customersViewModel.state.value.let { state ->
                    when (state) {
                        is CustomersState.CustomerCreationState -> isDataEntered = state.dataEntered
                        is CustomersState.CustomerEditState -> isDataEntered = state.dataEntered
                    }
                }

                if (isDataEntered) {
                    mainActivity.showUnsavedChangesDialog(
                        {},
                        { DrawerItemSelection(mainActivity, item)() }
                    )

                    return true

                }
            }
            R.id.shippingSettingsFragment -> {
                // Here the dialog is triggered whenever the store's shipping rules are configured,
                // not by an edit flag. A null store info or null rules skips it.
                val shippingRulesAreConfigured = (mainActivity.storeManager.storeInfoLiveData.value as StoreInfo?)?.shippingRules?.isConfigured

                if (shippingRulesAreConfigured == true) {
                    mainActivity.showUnsavedChangesDialog(
                        {},
                        { DrawerItemSelection(mainActivity, item)() }
                    )

                    return true
                }
            }
        }
        // Reached when no guard fired, including for destinations not listed above.
        mainActivity.onDrawerItemNavigation(item)
        return true
    }

}
