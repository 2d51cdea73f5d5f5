/*
 * Shows inventory items from the activity-scoped MainViewModel's state, lets the user set a count
 * per item, and sends the chosen pairs back to the view model. While the view is started, state
 * emissions feed item lists into the adapter. The adapter's count callback rewrites the
 * selectedItems map, and its observer refreshes the add-button total and the adapter's selection.
 * Scrolling to the list end asks the view model for more items. The binding is only valid between
 * onCreateView and onDestroyView.
 */
package com.gallelor.luci.ui.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.databinding.FragmentInventorySearchBinding
import com.gallelor.luci.makeGone
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class InventorySearchFragment : Fragment() {

  /**
   * An empty list shows the no-match message, and any other list hides it.
   */
  private fun updateItems(newItems: List<InventoryItem>) {
    adapter.replaceItems(newItems)

    if (newItems.isEmpty()) {
      binding!!.noItemsDescription.text =
        getString(R.string.no_items_matching_query)
      binding!!.noItemsDescription.visibility = View.VISIBLE
    } else {
      binding!!.noItemsDescription.makeGone()
    }
  }

  private var binding: FragmentInventorySearchBinding? = null

  private val viewModel: MainViewModel by activityViewModels()
  private val selectedItems = MutableLiveData(mapOf<InventoryItem, Int>())
  /**
   * The callback receives an item and its count. Keys are remapped first so an entry for the same
   * product id becomes the new instance, then + sets its count. For example, {A(id 5)→1} with
   * callback (A'(id 5), 3) gives {A'→3}.
   */
  private val adapter = AddInventoryItemsAdapter { (item, count) ->
    val selected = selectedItems.value ?: mapOf()
    // An existing key for the same product is replaced by the new item instance
    selectedItems.value = selected.mapKeys { (key, _) ->
      if (key.product.id == item.product.id) item else key
    } + (item to count)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentInventorySearchBinding.inflate(layoutInflater)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Detaching the adapter matters because the adapter is a fragment field and outlives each
    // view.
    binding!!.itemList.adapter = null
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val stateFlow = viewModel.state
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
      // Collection is cancelled when the view stops and relaunched when it starts, so binding is
      // only touched while the view exists.
      owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collect { state ->
          setLoading(false)

          when (state) {
            is OrdersState.SelectItemState -> {
              // Only this state hands the order to the adapter, and it does so before the items
              // are replaced.
              adapter.setOrder(state.details.order)
              updateItems(state.items)
            }
            is OrdersState.SearchItemState -> { updateItems(state.items) }
            is OrderCreationState.SelectItemState -> { updateItems(state.selectionItems) }
            is OrderCreationState.SearchItemState -> { updateItems(state.selectionItems) }
            is OrdersState.LoadingItemsState, is OrderCreationState.LoadingItemsState -> {
              binding!!.itemLoading.visibility = View.VISIBLE
            }
            else -> {}
          }
        }
      }
    }

    binding!!.itemList.adapter = adapter

    binding!!.itemList.setOnScrollEnd { viewModel.loadMoreItems() }

    binding!!.addButton.setOnClickListener {
      // The map starts as an empty map, not null, and is flattened into item/count pairs.
      viewModel.addItems(selectedItems.value!!.toList())
    }

    selectedItems.observe(viewLifecycleOwner) {
      // The label shows the summed counts, so {A→2, B→3} gives 5.
      binding!!.addButton.text =
        getString(R.string.n_items, selectedItems.value!!.values.sum())
      adapter.replaceSelectedItems(it)
    }
  }

  private fun setLoading(loading: Boolean) {
    binding!!.itemList.visibility = if (loading) View.GONE else View.VISIBLE
    binding!!.itemLoading.visibility = if (loading) View.VISIBLE else View.GONE
  }
}
