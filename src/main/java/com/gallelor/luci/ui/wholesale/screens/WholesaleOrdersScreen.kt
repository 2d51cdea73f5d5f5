/*
 * Draws a two-tab wholesale order screen whose whole state comes from the caller: the selected tab
 * index, the order list and the refreshing flag. Tab taps only call retrieveOrders with a status,
 * so the caller must update selectedTab and orders for the screen to change. A null list shows a
 * full-page loading indicator and an empty list shows a notice. A non-empty list is shown inside a
 * swipe-to-refresh container, as a swipe-to-delete list on tab 0 and a read-only list otherwise.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.compose.components.NoItemsNotice
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.ui.wholesale.WholesaleOrderStatus
import com.gallelor.wayroo.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WholesaleOrdersScreen(
    selectedTab: Int,
    orders: List<WholesaleOrder>?,
    refreshing: Boolean,
    retrieveOrders: (WholesaleOrderStatus) -> Unit,
    loadMoreOrders: () -> Unit,
    refreshPage: () -> Unit,
    onOrderClick: (WholesaleOrder) -> Unit,
    onDeleteOrder: (Int) -> Unit
) {
    Column(
        // Exposes test tags as resource ids for UI automation
        Modifier.semantics(mergeDescendants = false) { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The highlighted tab follows selectedTab, not the last click, and its indexes must match
        // the 0 check that picks the list below.
        TabRow(selectedTabIndex = selectedTab) {
            Tab(
                selected = selectedTab == 0,
                onClick = { retrieveOrders(WholesaleOrderStatus.OPEN) },
                text = { Text(text = stringResource(id = R.string.open_orders)) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { retrieveOrders(WholesaleOrderStatus.PART_OR_REC) },
                text = { Text(text = stringResource(id = R.string.received_orders)) }
            )
        }
        // Null means no result yet and falls to the loading indicator, while an empty list is a
        // loaded result and is drawn inside the refresh container, where pulling still calls
        // refreshPage.
        orders?.let {
            // The spinner stays visible for as long as the caller passes refreshing as true.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = refreshing),
                onRefresh = { refreshPage() },
                modifier = Modifier.fillMaxSize()
            ) {
                if (it.isEmpty()) {
                    NoItemsNotice(
                        message = stringResource(id = R.string.no_orders)
                    )
                } else {
                    Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
                    // Only index 0 gets delete handling; for example selectedTab 1, or any other
                    // value, renders the list without onDeleteOrder.
                    if (selectedTab == 0) {
                        WholesaleOrderSwipeToDeleteList(
                            items = it,
                            onOrderClick = onOrderClick,
                            onDeleteOrder = onDeleteOrder,
                            onScrollToBottom = loadMoreOrders
                        )
                    } else {
                        // Both branches pass loadMoreOrders as the bottom-scroll callback, so
                        // reaching the end of either tab's list calls it.
                        WholesaleOrdersLazyList(
                            items = it,
                            onOrderClick = onOrderClick,
                            onScrollToBottom = loadMoreOrders
                        )
                    }
                }
            }
        } ?: run {
            FullPageLoadingIndicator()
        }
    }
}
