/*
 * Models the inventory screen as immutable states: each state turns an incoming action into the
 * next state through applyAction and hands any action it does not handle to the inherited
 * applyAction. Loading and refreshing states wait for Load results. The loaded state holds the
 * fetched items plus a map of pending edits keyed by product id, and that map is written into the
 * item list only on SaveChanges. Filtered states keep a loaded state as previousState and forward
 * edit actions to it, so pending edits live in one map whether or not a search or filter is
 * active. Search and filter changes pass through a pending state until LoadPendingResult arrives,
 * and claim-code states keep the state to return to when the claim code view closes.
 */
package com.gallelor.luci.state.inventory

import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.replyToBuy.ProductGroupClaimCode
import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.Backable
import com.gallelor.luci.state.interfaces.DestinationTitleInt
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.inventory.components.InventoryFilterOptions
import com.gallelor.luci.ui.inventory.components.filterInventoryItems
import com.gallelor.luci.utils.plusAll
import com.gallelor.wayroo.R

/**
 * Every state uses the inventory title through DestinationTitleInt unless it overrides titleRes,
 * as EditProductState and ProductGroupLoaded do.
 */
sealed class InventoryState : DestinationTitleInt(R.string.inventory), State {

  /**
   * Waits for the first Load; a non-null searchQuery is carried into a pending filtered state so
   * the search survives the reload.
   */
  class InventoryLoadingState(val searchQuery: String?) : InventoryState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.Load -> {
          // A fresh loaded state starts with no diffs and hasPendingChanges false.
          val loadedState = InventoryLoadedState(
            action.inventoryItems,
            action.adjustmentReasons
          )
          // With a query, the loaded state becomes the previousState of a pending state, and the
          // filtered view appears only after LoadPendingResult.
          if (searchQuery != null) {
            InventoryPendingFilteredState(loadedState, searchQuery)
          } else {
            loadedState
          }
        }
        else -> super.applyAction(action)
      }
    }
  }

  /**
   * Keeps the loaded state being refreshed so its unsaved diffs can be carried onto the reloaded
   * items.
   */
  class InventoryRefreshingState(val previousState: InventoryLoadedState) : InventoryState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.Load -> {
          // Diffs are copied but hasPendingChanges falls back to false; diffs for product ids
          // missing from the new list stay in the map but are never applied in itemsWithChanges.
          InventoryLoadedState(
            action.inventoryItems,
            action.adjustmentReasons,
            itemDiffs = previousState.itemDiffs
          )
        }

        else -> super.applyAction(action)
      }
    }
  }

  class FilteredInventoryRefreshingState(val previousState: InventoryFilteredState) :
    InventoryState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.RefreshFilteredInventory -> {
          // The action's list becomes both inventoryItems and the input to the old filters,
          // previousState.previousState keeps the underlying loaded state with its diffs, and
          // keepChanges and dirty return to false.
          InventoryFilteredState(
            inventoryItems = action.filteredItems,
            searchQuery = previousState.searchQuery,
            filters = previousState.filters,
            filteredItems = action.filteredItems.filterInventoryItems(previousState.filters),
            previousState = previousState.previousState
          )
        }

        else -> super.applyAction(action)
      }
    }
  }

  /**
   * itemDiffs maps product id to Changes; hasPendingChanges is set true by edit actions and false
   * by DisableButtons, AddReasons and fresh builds.
   */
  class InventoryLoadedState(
    val inventoryItems: List<InventoryItem>,
    val potentialAdjustmentReasons: List<AdjustmentReason>,
    val itemDiffs: Map<Int, Changes> = mapOf(),
    val hasPendingChanges: Boolean = false,
  ) : InventoryState() {
    /**
     * The display list: inventoryItems in the same order, each with its diff applied if one
     * exists, filled by init from the constructor values.
     */
    val itemsWithChanges: ArrayList<InventoryItem> = arrayListOf()
    /**
     * E.g. items with ids 1 and 2 and a diff only for 2 give item 1 as is and item 2 passed
     * through applyChanges.
     */
    init {
      inventoryItems.forEach { item ->
        itemDiffs[item.product.id]?.let { diff ->
          itemsWithChanges.add(item.applyChanges(diff))
        } ?: itemsWithChanges.add(item)
      }
    }

    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.LoadMore -> {
          // The next page is appended through plusAll while diffs and the pending flag are kept,
          // so edits made on earlier pages stay.
          InventoryLoadedState(
            inventoryItems.plusAll(action.inventoryItems),
            potentialAdjustmentReasons,
            itemDiffs,
            hasPendingChanges,
          )
        }

        is InventoryActions.Refresh -> InventoryRefreshingState(this)
        is InventoryActions.Reset -> InventoryLoadedState(inventoryItems, potentialAdjustmentReasons)
        is GlobalActions.ClearSearch -> InventoryLoadingState(null)
        is InventoryActions.SaveChanges -> {
          // Merges each diff into its item and returns a loaded state with no diffs and
          // hasPendingChanges false.
          val newInventoryItems = arrayListOf<InventoryItem>()

          inventoryItems.forEach { inventoryItem ->
            val itemDiff = itemDiffs[inventoryItem.product.id]
            if (itemDiff == null) {
              newInventoryItems += inventoryItem
            } else if ((itemDiff.amount != null) && (itemDiff.amount == 0)) {
              // Don't add the item. It's been set to zero.
            } else {
              // Each null diff field keeps the item's value: quantity 5, price 2.0 and a diff with
              // amount 3 and price null give quantity 3 and price 2.0. A diff with amount 0 drops
              // the item instead.
              newInventoryItems += inventoryItem.copy(
                salePrice = itemDiff.price ?: inventoryItem.salePrice,
                quantityOnHand = itemDiff.amount ?: inventoryItem.quantityOnHand,
                itemNumberRetailerAssigned = itemDiff.itemNumber ?: inventoryItem.itemNumberRetailerAssigned,
                isFeatured = itemDiff.isFeatured ?: inventoryItem.isFeatured,
                isVisible = itemDiff.isVisible ?: inventoryItem.isVisible,
              )
            }
          }
          InventoryLoadedState(
            newInventoryItems,
            potentialAdjustmentReasons,
          )
        }

        is InventoryActions.AdjustQuantity -> {
          // The loaded copy of the item is preferred for the comparison below; the action's item
          // is used only when the id is not in the list.
          val item = inventoryItems.find { item ->
            item.product.id == action.inventoryItem.product.id
          } ?: action.inventoryItem
          // An existing diff is extended so earlier edits to other fields stay; otherwise
          // Changes.fromItem seeds one from the action's item before amount is set.
          val itemDiff = (itemDiffs[action.inventoryItem.product.id]
            ?: Changes.fromItem(action.inventoryItem)).copy(amount = action.quantity)

          // A copy is edited, so this state's map is left as it was.
          val newDiffs = itemDiffs.toMutableMap()
          // When matchesItem(item) is true the entry is removed rather than stored, so no diff
          // remains for that product.
          if (itemDiff.matchesItem(item))
            newDiffs.remove(action.inventoryItem.product.id)
          else
            newDiffs[action.inventoryItem.product.id] = itemDiff
          // hasPendingChanges is set true even when the diff was just removed.
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = true,
          )
        }

        is InventoryActions.ToggleFeaturedStatus -> {
          // The flag is flipped from the passed item's own isFeatured, not from any stored diff,
          // so the result depends on which item the caller passes.
          val item = action.inventoryItem
          // A missing diff starts from Changes() rather than fromItem, and this branch always
          // stores the entry; toggles never remove a diff.
          val itemDiff = (itemDiffs[item.product.id]
            ?: Changes()).copy(isFeatured = !item.isFeatured)
          val newDiffs = itemDiffs.toMutableMap()
          newDiffs[item.product.id] = itemDiff
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = true,
          )
        }

        is InventoryActions.ToggleVisibilityStatus -> {
          val item = action.inventoryItem
          // Same as the featured toggle for isVisible; passing an item with isVisible true stores
          // isVisible false.
          val itemDiff = (itemDiffs[item.product.id]
            ?: Changes()).copy(isVisible = !item.isVisible)
          val newDiffs = itemDiffs.toMutableMap()
          newDiffs[item.product.id] = itemDiff
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = true,
          )
        }

        is InventoryActions.DisableButtons -> {
          // Only hasPendingChanges is cleared; items and diffs stay.
          InventoryLoadedState(inventoryItems, potentialAdjustmentReasons, itemDiffs, false)
        }

        is InventoryActions.AddReasons -> {
          // Every diff is copied, taking action.reasons' entry for its product id as reason when
          // present; reasons for ids without a diff are ignored.
          val newDiffs = mutableMapOf<Int, Changes>()
          itemDiffs.forEach { itemDiff ->
            newDiffs[itemDiff.key] = itemDiff.value.copy(
              reason = action.reasons[itemDiff.key] ?: itemDiff.value.reason
            )

          }
          // The flag is cleared while diffs and their reasons stay for SaveChanges.
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = false,
          )
        }

        is InventoryActions.ChangePrice -> {
          // A negative price returns this state unchanged; zero is accepted.
          if (action.price < 0.0) return this
          val item = inventoryItems.find { item ->
            item.product.id == action.inventoryItem.product.id
          } ?: action.inventoryItem
          // As with quantity, other fields of an existing diff are kept and only price is
          // replaced.
          val itemDiff = (itemDiffs[action.inventoryItem.product.id]
            ?: Changes.fromItem(action.inventoryItem)).copy(price = action.price)

          val newDiffs = itemDiffs.toMutableMap()
          if (itemDiff.matchesItem(item))
            newDiffs.remove(action.inventoryItem.product.id)
          else
            newDiffs[action.inventoryItem.product.id] = itemDiff
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = true,
          )
        }

        is InventoryActions.SetItemNumber -> {
          val item = inventoryItems.find { item ->
            item.product.id == action.inventoryItem.product.id
          } ?: action.inventoryItem
          // Same lookup, seeding and remove-on-match flow as AdjustQuantity, replacing itemNumber.
          val itemDiff = (itemDiffs[action.inventoryItem.product.id] ?: Changes.fromItem(action.inventoryItem))
            .copy(itemNumber = action.itemNumber)
          val newDiffs = itemDiffs.toMutableMap()
          if (itemDiff.matchesItem(item))
            newDiffs.remove(action.inventoryItem.product.id)
          else
            newDiffs[action.inventoryItem.product.id] = itemDiff
          InventoryLoadedState(
            inventoryItems,
            potentialAdjustmentReasons,
            newDiffs,
            hasPendingChanges = true,
          )
        }

        is InventoryActions.SetFilters -> InventoryPendingFilteredState(
          this,
          filters = action.filters,
        )

        is GlobalActions.Search -> InventoryPendingFilteredState(
          this,
          action.query,
        )

        is InventoryActions.OpenClaimCode -> {
          // The claim code screen keeps this state, diffs included, as the state to return to.
          OpenClaimCode(action.claimCode, this)
        }

        is InventoryActions.ScanBarcode -> {
          BarcodeState.BarcodeScanningState(this)
        }

        else -> super.applyAction(action)
      }
    }
  }

  /**
   * backState is the loading state the editor reports as previousState and may be null.
   */
  class EditProductState(
    val product: Product,
    val scanAfterSave: Boolean?,
    val backState: InventoryLoadingState?,
  ) : InventoryState(), Backable {
    override val titleRes: Int = R.string.add_product
    override val previousState: State?
      get() = backState
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.SaveAddProduct -> {
          InventoryLoadingState(null)
        }

        is InventoryActions.SaveAddProductAndScan -> {
          // Without a backState, a fresh loading state with no query is given to the scanner as
          // its previous state.
          BarcodeState.BarcodeScanningState(backState ?: InventoryLoadingState(null))
        }

        is GlobalActions.Back -> {
          // Back reloads the inventory rather than returning backState.
          InventoryLoadingState(null)
        }

        else -> super.applyAction(action)
      }
    }
  }

  /**
   * previousState is the loaded state that owns the diffs; dirty is set after edits made in this
   * view.
   */
  class InventoryFilteredState(
    val inventoryItems: List<InventoryItem>,
    val searchQuery: String? = null,
    val filters: InventoryFilterOptions = InventoryFilterOptions(
      null,
      null,
      ClaimCodeFilterType.All,
    ),
    val filteredItems: List<InventoryItem>,
    val previousState: InventoryLoadedState,
    val keepChanges: Boolean = false,
    val dirty: Boolean = false,
    ) : InventoryState() {
    /**
     * Uses all of inventoryItems when filters.isDefault, otherwise filteredItems, each with the
     * loaded state's diff applied; a search with default filters shows every item in
     * inventoryItems.
     */
    val displayedItems =
      arrayListOf<InventoryItem>().apply {
        val listToUse = if (filters.isDefault) inventoryItems
        else filteredItems
        listToUse.forEach { item ->
          previousState.itemDiffs[item.product.id]?.let { diff ->
            add(item.applyChanges(diff))
          } ?: add(item)
        }
      }

    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.RemoveFilters -> {
          // Without a search, dropping filters returns to the loaded state; with one, the search
          // stays and the whole list is used as filteredItems.
          if (searchQuery == null) {
            previousState
          } else {
            InventoryFilteredState(
              inventoryItems,
              searchQuery,
              InventoryFilterOptions(
                null,
                null,
                ClaimCodeFilterType.All,
              ),
              inventoryItems,
              previousState
            )
          }
        }

        is InventoryActions.SetFilters -> {
          // New filters restart from the loaded state, keep the query and wait for
          // LoadPendingResult.
          InventoryPendingFilteredState(
            previousState,
            searchQuery,
            action.filters,
          )
        }

        is GlobalActions.Search -> {
          // Repeating the current query returns this state, so no new load is started.
          if (action.query != searchQuery) {
            InventoryPendingFilteredState(previousState, action.query, filters)
          } else {
            this
          }
        }

        is GlobalActions.ClearSearch -> {
          // With default filters, the pending state holds the loaded state and no query, so
          // LoadPendingResult or ClearSearch leads back to it; with filters set, everything
          // reloads and the filters are dropped.
          if (filters.isDefault) {
            InventoryPendingFilteredState(previousState, filters = filters)
          } else {
            InventoryLoadingState(null)
          }
        }

        is InventoryActions.AdjustQuantity,
        is InventoryActions.ChangePrice,
        is InventoryActions.AddReasons,
        is InventoryActions.SetItemNumber,
        is InventoryActions.ToggleFeaturedStatus,
        is InventoryActions.ToggleVisibilityStatus,
        -> {
          // Edits go to the loaded state so the diffs stay in one map; the cast holds because the
          // loaded state returns a loaded state for each of these actions, itself for a negative
          // price. The list is filtered again.
          InventoryFilteredState(
            inventoryItems,
            searchQuery,
            filters,
            inventoryItems.filterInventoryItems(filters),
            previousState.applyAction(action) as InventoryLoadedState,
            dirty = true,
          )
        }

        is InventoryActions.DisableButtons -> {
          // keepChanges and dirty fall back to false here.
          InventoryFilteredState(
            inventoryItems,
            searchQuery,
            filters,
            inventoryItems.filterInventoryItems(filters),
            previousState.applyAction(action) as InventoryLoadedState,
          )
        }

        is InventoryActions.LoadMore -> {
          // The page is appended and filtered again; the loaded state below does not receive it.
          val newInventoryItems = inventoryItems.plusAll(action.inventoryItems)
          InventoryFilteredState(
            newInventoryItems,
            searchQuery,
            filters,
            newInventoryItems.filterInventoryItems(filters),
            previousState,
          )
        }

        is InventoryActions.Reset -> {
          // The loaded state is rebuilt without diffs from its own full list, and keepChanges is
          // passed on in the position of searchQuery's neighbour parameters.
          InventoryFilteredState(
            inventoryItems,
            searchQuery,
            filters,
            inventoryItems.filterInventoryItems(filters),
            InventoryLoadedState(previousState.inventoryItems, previousState.potentialAdjustmentReasons),
            keepChanges,
          )
        }

        is InventoryActions.SaveChanges -> {
          // Same merge as the loaded state's SaveChanges, run over this view's own list with the
          // loaded state's diffs.
          val newInventoryItems = arrayListOf<InventoryItem>()
          inventoryItems.forEach { inventoryItem ->
            val itemDiff = previousState.itemDiffs[inventoryItem.product.id]
            if (itemDiff == null) {
              newInventoryItems += inventoryItem
            } else if ((itemDiff.amount != null) && (itemDiff.amount == 0)) {
              // Don't add the item. It's been set to zero.
            } else {
              newInventoryItems += inventoryItem.copy(
                salePrice = itemDiff.price ?: inventoryItem.salePrice,
                quantityOnHand = itemDiff.amount ?: inventoryItem.quantityOnHand,
                itemNumberRetailerAssigned = itemDiff.itemNumber ?: inventoryItem.itemNumberRetailerAssigned,
                isFeatured = itemDiff.isFeatured ?: inventoryItem.isFeatured,
                isVisible = itemDiff.isVisible ?: inventoryItem.isVisible,
              )
            }
          }
          // The loaded state saves its own list through applyAction, so both lists get the same
          // diffs and the diff map ends up empty.
          InventoryFilteredState(
            newInventoryItems,
            searchQuery,
            filters,
            newInventoryItems.filterInventoryItems(filters),
            previousState.applyAction(action) as InventoryLoadedState,
          )
        }

        is InventoryActions.OpenClaimCode -> {
          OpenClaimCode(action.claimCode, this)
        }

        is InventoryActions.ScanBarcode -> {
          BarcodeState.BarcodeScanningState(this)
        }

        is InventoryActions.Refresh -> {
          // The whole state is kept, so query, filters and loaded state survive the refresh.
          FilteredInventoryRefreshingState(this)
        }

        is InventoryActions.ZeroItemsFromBarcodeSearch -> {
          // A barcode search with no hits opens the product editor, whose back state reloads
          // without a query.
          EditProductState(action.product, null, InventoryLoadingState(null))
        }

        else -> super.applyAction(action)
      }
    }
  }

  /**
   * previousState may be any inventory state; reapplyFilters is passed on when the filtered view
   * is built.
   */
  class InventoryPendingFilteredState(
    val previousState: InventoryState,
    val searchQuery: String? = null,
    val filters: InventoryFilterOptions = InventoryFilterOptions(
      null,
      null,
      ClaimCodeFilterType.All,
    ),
    val reapplyFilters: Boolean = false,
  ) : InventoryState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is GlobalActions.Search -> {
          if (action.query != searchQuery) {
            // A new query replaces this pending state and resets reapplyFilters to false.
            InventoryPendingFilteredState(previousState, action.query, filters)
          } else {
            this
          }
        }

        is InventoryActions.LoadPendingResult -> {
          // The filtered view is built only for a query or a non-default filter; otherwise the
          // loaded items are ignored and previousState is returned.
          if ((searchQuery != null) || !filters.isDefault) {
            // Unwraps to the loaded state that holds the diffs, e.g.
            // FilteredInventoryRefreshingState through its filtered state; any other state yields
            // an empty loaded state, so no diffs carry over.
            val localPreviousState = when (previousState) {
              is InventoryLoadedState -> previousState
              is InventoryFilteredState -> previousState.previousState
              is InventoryRefreshingState -> previousState.previousState
              is FilteredInventoryRefreshingState -> previousState.previousState.previousState
              else -> InventoryLoadedState(emptyList(), emptyList())
            }
            // reapplyFilters is passed positionally into the keepChanges parameter.
            InventoryFilteredState(
              action.inventoryItems,
              searchQuery,
              filters,
              action.inventoryItems.filterInventoryItems(filters),
              localPreviousState,
              reapplyFilters,
            )
          } else {
            previousState
          }
        }

        is GlobalActions.ClearSearch -> previousState
        else -> super.applyAction(action)
      }
    }
  }

  /**
   * Waits for the group named by productGroupId while keeping the state to return to.
   */
  class OpenClaimCode(val productGroupId: Int, val previousState: InventoryState) :
    InventoryState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.ProductGroupLoaded -> {
          ProductGroupLoaded(action.productGroup, action.items, previousState)
        }

        else -> super.applyAction(action)
      }
    }
  }

  /**
   * claimCodeSaved turns true on ClaimCodeSaved and decides what closing does.
   */
  class ProductGroupLoaded(
    val productGroup: ProductGroupResponse,
    val items: List<ProductGroupClaimCode>? = null,
    override val previousState: InventoryState,
    val claimCodeSaved: Boolean = false,
  ) : InventoryState(), Backable {
    override val titleRes: Int = R.string.claim_code
    override fun applyAction(action: Actions): State {
      return when (action) {
        is InventoryActions.ClaimCodeSaved -> {
          // items is not passed, so it drops to null after a save.
          ProductGroupLoaded(
            action.productGroup,
            claimCodeSaved = true,
            previousState = previousState,
          )
        }

        is InventoryActions.CloseClaimCode -> {
          if (claimCodeSaved) {
            when (val localPreviousState = previousState) {
              is InventoryLoadedState -> {
                // From the loaded view, a saved claim code triggers a full reload, and pending
                // diffs are not carried over.
                InventoryLoadingState(null)
              }

              is InventoryFilteredState -> {
                // Items whose productGroupId equals the saved group's id get its claimCode; with a
                // null action.productGroup every item stays as it was.
                val updatedItems = arrayListOf<InventoryItem>()
                localPreviousState.inventoryItems.forEach { inventoryItem ->
                  val productGroup = action.productGroup
                  if (productGroup != null && inventoryItem.productGroupId == productGroup.id) {
                    updatedItems.add(
                      inventoryItem.copy(
                        claimCode = productGroup.claimCode,
                      )
                    )
                  } else {
                    updatedItems.add(inventoryItem)
                  }
                }
                // Query, filters, loaded state, keepChanges and dirty are kept, and filtering is
                // rerun so claim-code filters see the new code.
                val newFilterState = InventoryFilteredState(
                  updatedItems,
                  localPreviousState.searchQuery,
                  localPreviousState.filters,
                  updatedItems.filterInventoryItems(localPreviousState.filters),
                  localPreviousState.previousState,
                  localPreviousState.keepChanges,
                  localPreviousState.dirty,
                )
                // With no query and default filters, the pending state returns this rebuilt view
                // on LoadPendingResult or ClearSearch.
                InventoryPendingFilteredState(newFilterState)
              }

              else -> previousState
            }
          } else {
            // An unsaved close returns to the previous state unchanged.
            previousState
          }
        }

        else -> super.applyAction(action)
      }
    }
  }
}
