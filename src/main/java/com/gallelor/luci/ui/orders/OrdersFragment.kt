/*
 * Shows the store's orders from the activity-shared MainViewModel and turns filter chips,
 * pull-to-refresh, scrolling and swipes into view-model calls. Each OrdersState emitted while the
 * view exists redraws the spinner, the empty text, the two chip groups, the list and the bottom
 * bar. Chip selections flow back through applyDateFilter, which reads the checked chips to build a
 * status and date range for filterOrders. The view binding lives only from onCreateView to
 * onDestroyView, and every handler reaches it with a non-null assertion.
 */
package com.gallelor.luci.ui.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.MainActivity
import com.gallelor.luci.databinding.OrderFragmentBinding
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.launchAndCollectIn
import com.gallelor.luci.makeGone
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.CarrierChipListener
import unnamed.OrderStatusChipListener
import unnamed.OrdersRefreshListener
import unnamed.SimpleActionClickListener

class OrdersFragment : Fragment() {

  @Inject lateinit var storeConfigurationManager: StoreConfigurationManager
  val mainViewModel by activityViewModels<MainViewModel>()
  private var orderFragmentBinding: OrderFragmentBinding? = null
  /**
   * Built once per fragment instance, so it outlives each view; tapping an order passes it to
   * selectOrder with no second argument.
   */
  private val ordersAdapter = MainOrdersAdapter { order -> mainViewModel.selectOrder(order, null) }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Injection runs before onViewCreated, which reads storeConfigurationManager.
    getAppComponent().inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {

    val view = OrderFragmentBinding.inflate(layoutInflater)
    orderFragmentBinding = view
    return view.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaches the adapter so the outliving adapter does not keep the destroyed RecyclerView, then
    // drops the binding; anything touching the binding after this throws.
    orderFragmentBinding!!.run {
      orderFragmentMain.ordersList.adapter = null
      orderFragmentBinding = null
    }
  }

  override fun onResume() {
    super.onResume()
    (requireActivity() as? MainActivity)?.run {
      binding.appBarLayout.setExpanded(false)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Collection is tied to the view lifecycle, and states that are not OrdersState leave the
    // screen unchanged.
    mainViewModel.state
      .launchAndCollectIn(viewLifecycleOwner) { state ->
        if (state !is OrdersState) {
          return@launchAndCollectIn
        }

        orderFragmentBinding!!.run {
          // The refresh indicator stays on only while refreshing, so any other state stops it.
          orderFragmentMain.swipeRefresh.isRefreshing =
            state is OrdersState.RefreshingOrdersState

          when (state) {
            is OrdersState.LoadingOrdersState -> {
              ordersLoadingSpinner.isVisible = true
              orderFragmentMain.root.makeGone()
            }
            is OrdersState.LoadedOrdersState -> {
              val (filter, ordersInfo) = state
              with(orderFragmentMain.noOrdersText) {
                if (ordersInfo.orders.isEmpty()) {
                  isVisible = true
                  // The status message appears only with no date range; the query message needs a
                  // date range and a non-empty query; a date range without a query gets the plain
                  // message.
                  text = if (filter.dateRange == null) {
                    this@OrdersFragment.context?.getString(
                      R.string.no_orders_date_status_filter,
                      filter.status
                    )
                  } else if (filter.query?.isNotEmpty() == true) {
                    this@OrdersFragment.context?.getString(R.string.no_orders_for_query, filter.query)
                  } else {
                    this@OrdersFragment.context?.getString(R.string.no_orders)
                  }
                } else {
                  makeGone()
                }
              }
              with(orderFragmentBinding!!) {
                // The click listener is set again on every loaded state.
                orderFragmentMain.createOrderButton.setOnClickListener(
                  SimpleActionClickListener(2, this@OrdersFragment)
                )
                val orderFilterChipId = when (filter.status) {
                  OrdersStatus.Open -> {
                    R.id.open_filter_chip
                  }
                  OrdersStatus.Invoiced -> {
                    R.id.invoiced_filter_chip
                  }
                  OrdersStatus.Completed -> {
                    R.id.complete_filter_chip
                  }
                  OrdersStatus.Cancelled -> {
                    R.id.cancelled_filter_chip
                  }
                  OrdersStatus.Returned -> {
                    R.id.returned_filter_chip
                  }
                  OrdersStatus.Paid -> {
                    R.id.paid_filter_chip
                  }
                }
                // The order of cases matters: on the first of a month, a range from the 1st to the
                // 1st matches the month case before the today case, so the month chip is checked.
                // A null range selects the all chip.
                val dateFilterChipId = filter.dateRange?.run {
                  val today = LocalDate.now()
                  val firstDayOfMonth = today.withDayOfMonth(1)

                  when (this) {
                    DateRange(firstDayOfMonth, today) -> R.id.month_filter_chip
                    DateRange.currentWeek() -> R.id.week_filter_chip
                    DateRange(today, today) -> R.id.today_filter_chip
                    else -> R.id.custom_filter_chip
                  }
                } ?: R.id.all_filter_chip
                // Moves the chip groups to match the state's filter.
                orderFragmentMain.ordersFilterLayout.chipGroup.check(orderFilterChipId)
                orderFragmentMain.ordersDateFilterLayout.chipGroup.check(dateFilterChipId)
              }
              ordersLoadingSpinner.makeGone()
              orderFragmentMain.root.isVisible = true
              ordersAdapter.orders = ordersInfo.orders
              // The whole list is rebound because the adapter gets a new list without change
              // details.
              ordersAdapter.notifyDataSetChanged()

              // Fills the bar from the order count, the status and the price in that order.
              orderFragmentMain.bottomOrdersBar.text = context?.getString(
                R.string.orders_bottom_bar_template,
                ordersInfo.amount,
                filter.status,
                ordersInfo.price
              )
            }
            else -> {}
          }
        }
      }

    viewLifecycleOwner.lifecycleScope.launch {
      // Only the first configuration emission is read; a null config or a flag that is not true
      // only greys the button, and its click listener stays set.
      val storeConfig = storeConfigurationManager.configFlow.first()
      if (storeConfig?.orders?.canCreateOrder != true) {
        orderFragmentBinding!!.orderFragmentMain.createOrderButton.run {
          setBackgroundColor(context.getColor(R.color.dark_gray))
        }
      }
    }

    // Drag directions are 0, so items can only be swiped left or right, never reordered.
    val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
      override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
      ): Boolean {
        return false
      }

      // Drops the swiped order from the list and marks it as picked up or shipped.
      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
          // The position is read before the list changes; for five orders and a swipe at 2, items
          // 0 to 1 and 3 to 4 form the new four-item list.
          val order = ordersAdapter.orders[viewHolder.bindingAdapterPosition]
          val swipedPosition = viewHolder.bindingAdapterPosition
          val nonSwipedItems = ordersAdapter.orders.subList(0, swipedPosition)
          val rest = ordersAdapter.orders.subList(swipedPosition+1, ordersAdapter.orders.size)
          // Joining the two sub-lists builds a new list, so the adapter is not left holding views
          // of the list it replaces.
          ordersAdapter.orders = nonSwipedItems + rest
          ordersAdapter.notifyDataSetChanged()
          // Pickup orders are marked picked up, shipping orders are marked shipped with their
          // current carrier and tracking number, and other methods are only removed from the
          // screen.
          when (order.fulfillment.method) {
            OrderFulfillmentMethod.Pickup -> {
              mainViewModel.updatePickUpOrderStatus(
                order = order,
                isPickedUp = true
              )
            }
            OrderFulfillmentMethod.Shipping -> {
              mainViewModel.updateShippedOrderStatus(
                order = order,
                isShipped = true,
                shippingCarrier = order.fulfillment.shipping?.carrierName,
                trackingNumber = order.fulfillment.shipping?.trackingNumber
              )
            }
            else -> { } // no-op
          }
          // Reloads with the checked chips, taking the date range from the date chip.
          applyDateFilter(dateRange = null)
      }
    }
    // Not attached to the list here; it is only handed to the status chip listener.
    val itemTouchHelper = ItemTouchHelper(swipeCallback)
    with (orderFragmentBinding!!.orderFragmentMain) {
      ordersFilterLayout.chipGroup.setOnCheckedStateChangeListener(
        OrderStatusChipListener(
          ordersFilterLayout.chipGroup,
          itemTouchHelper,
          this,
          this@OrdersFragment
        )
      )
      swipeRefresh.setOnRefreshListener(OrdersRefreshListener(this@OrdersFragment))
      ordersDateFilterLayout.chipGroup.setOnCheckedStateChangeListener(
        CarrierChipListener(
          this@OrdersFragment,
          2,
          this
        )
      )
      ordersList.adapter = ordersAdapter
      // Reaching the end of the list asks the view model for the next orders.
      ordersList.setOnScrollEnd { mainViewModel.loadMoreOrders() }
    }
  }

  /**
   * Turns the checked chips into a filterOrders call; a range passed in replaces the date chip's
   * range.
   */
  fun applyDateFilter(dateRange: DateRange?) {
    // With no status chip checked or an unknown id, the status falls back to Open.
    val status = when (orderFragmentBinding!!.orderFragmentMain.ordersFilterLayout.chipGroup.checkedChipId) {
      R.id.invoiced_filter_chip -> OrdersStatus.Invoiced
      R.id.complete_filter_chip -> OrdersStatus.Completed
      R.id.returned_filter_chip -> OrdersStatus.Returned
      R.id.cancelled_filter_chip -> OrdersStatus.Cancelled
      R.id.paid_filter_chip -> OrdersStatus.Paid
      else -> OrdersStatus.Open
    }
    if (dateRange != null) {
      mainViewModel.filterOrders(status, dateRange)
    } else {
      mainViewModel.filterOrders(
        status,
        when (orderFragmentBinding!!.orderFragmentMain.ordersDateFilterLayout.chipGroup.checkedChipId) {
          R.id.all_filter_chip -> null
          R.id.today_filter_chip -> LocalDate.now().run { DateRange(this, this) }
          R.id.week_filter_chip -> DateRange.currentWeek()
          // Runs from the first of the current month to today, the same range that the state
          // handler maps back to the month chip.
          R.id.month_filter_chip -> LocalDate.now().run { DateRange(withDayOfMonth(1), this) }
          else -> (mainViewModel.state.value as? OrdersState.LoadedOrdersState)?.let { it.filter.dateRange }
        }
      )
    }
  }
}
