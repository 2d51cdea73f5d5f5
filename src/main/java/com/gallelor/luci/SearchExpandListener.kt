/*
 * Links the search action view to app state. Expanding it starts an inventory search, and
 * collapsing it clears the global search and reapplies the current filter.
 */
package com.gallelor.luci

import android.view.MenuItem
import com.gallelor.luci.state.global.GlobalActions

class SearchExpandListener(
    private val activity: MainActivity
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        activity.stateMachine.dispatch(GlobalActions.ClearSearch)
        activity.viewModel.reapplyFilter()
        // Returning true allows the collapse.
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        activity.inventoryViewModel.startSearch()
        return true
    }
}
