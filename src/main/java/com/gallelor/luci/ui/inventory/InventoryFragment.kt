/*
 * Shows the inventory screen as Compose content inside a Fragment, with a view model shared across
 * the activity. onAttach injects the two configuration fields, which must happen before
 * onCreateView reads storeConfigurationManager. onCreateView narrows the view model's state stream
 * to InventoryState and passes it to InventoryRouter with three store flags and saveChanges as a
 * callback. saveChanges either saves at once or, for stock reductions that need a reason, shows a
 * dialog of reasons and hands the choice to the view model keyed by product id.
 */
package com.gallelor.luci.ui.inventory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.components.InventoryRouter
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InventoryFragment : Fragment() {

    /**
     * Taken from the activity, so this instance is shared with the activity's other fragments and
     * outlives this fragment's view.
     */
    val viewModel: InventoryViewModel by activityViewModels()

    @Inject
    lateinit var config: AppConfiguration

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so the lateinit fields below are set before the Compose
        // content reads them.
        getAppComponent().injectInventoryFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // filterIsInstance drops every state that is not an InventoryState.
        val transaction: Flow<InventoryState> = viewModel.stateFlow.filterIsInstance()
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Holds null until the first InventoryState arrives, so InventoryRouter gets a
                    // nullable value at first.
                    val inventoryState = transaction.collectAsState(null)
                    // Each flag maps the store config to a Boolean, reads a missing section as
                    // false and also starts at false before any config arrives.
                    InventoryRouter(
                        transactionState = inventoryState,
                        viewModel = viewModel,
                        saveChanges = ::saveChanges,
                        replyEnabled = storeConfigurationManager.configFlow
                            .map { it.flags?.replyToBuyEnabled ?: false }
                            .collectAsState(initial = false),
                        canEditPrice = storeConfigurationManager.configFlow
                            .map { it.inventory?.canEditPrice ?: false }
                            .collectAsState(initial = false),
                        canAddProductsFromDSO = storeConfigurationManager.configFlow
                            .map { it.inventory?.canAddItemsFromDso ?: false }
                            .collectAsState(initial = false),
                    )
                }
            }
        }
    }

    private fun saveChanges(
        itemsList: List<InventoryItem>,
        updatedItems: Map<Int, Changes>,
        reasons: List<AdjustmentReason>
    ) {
        // Saves at once when no change lacks a reason, which includes an empty map.
        if (updatedItems.filter { it.value.reason == null }.isEmpty()) {
            viewModel.saveChangesToApi(null)
        } else {
            // Buttons are disabled before any dialog so that no further action is taken while a
            // reason is pending.
            viewModel.stateMachine.dispatch(InventoryActions.DisableButtons())

            val changesWithReason = LinkedHashMap<Int, Changes>()
            for (entry in updatedItems.entries) {
            }

            // Changes that lower the stock of a known item and therefore need a reason
            val itemsUpdated = updatedItems.filter { (k, v) ->
                val item = itemsList.find { curItem -> curItem.product.id == k }
                // Example: with quantityOnHand 10, an amount of 7 qualifies, while 12, a null
                // amount, a null isFeatured or an id with no matching item does not.
                item != null && v.amount != null && v.isFeatured != null &&
                    v.amount!! < item.quantityOnHand
            }

            // No qualifying change means no reason is asked for.
            if (itemsUpdated.keys.size == 0) {
                viewModel.saveChangesToApi(null)
            } else {
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setTitle(R.string.inventory_changes_reason_dialog_title)
                    setOnCancelListener {
                        viewModel.addReasons(changesWithReason.mapValues { it.value.reason }, true)
                    }

                    // Labels keep the order of reasons, so the clicked index selects the matching
                    // entry of reasons.
                    val reasonsDialogItems = reasons.map { it.name }.toTypedArray()
                    // The one chosen reason is copied onto every qualifying change, and only the
                    // product id to reason map goes to addReasons.
                    setItems(reasonsDialogItems) { _, index ->
                        itemsUpdated.forEach { (key, changes) ->
                            changesWithReason[key] = changes.copy(reason = reasons[index].value)
                        }
                        viewModel.addReasons(changesWithReason.mapValues { it.value.reason }, true)
                    }
                }.show()
            }
        }
    }
}
