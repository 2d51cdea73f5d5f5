package unnamed

import android.view.MenuItem
import com.gallelor.luci.MainActivity
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.settings.SettingsActions

// Toolbar items: mode 0 scans a barcode, 1 opens the revenue and profit help, 2 deletes the shown
// entity, 3 opens the inventory filter dialog, any other mode steps the inventory bulk operations dialog.
class MenuItemClickListener(
    private val activity: MainActivity,
    private val mode: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            // The clicked item is not read; mode alone picks the action.
            0 -> activity.stateMachine.dispatch(GlobalActions.ScanBarcode)
            1 -> activity.stateMachine.dispatch(SettingsActions.NavigateToRevenueAndProfitHelp())
            2 -> activity.stateMachine.dispatch(GlobalActions.DeleteEntity)
            // Mode 3 and the default call the inventory view model directly instead of the state
            // machine.
            3 -> activity.inventoryViewModel.openFilterDialog()
            else -> activity.inventoryViewModel.changeBulkOperationsDialogState()
        }
        // The click is consumed on every path.
        return true
    }
}
