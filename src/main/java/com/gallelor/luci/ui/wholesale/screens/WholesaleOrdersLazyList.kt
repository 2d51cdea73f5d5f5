/*
 * Shows wholesale orders in a lazily composed column with one row per order, wrapped in
 * ScrollToBottomListener, which receives onScrollToBottom.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.compose.components.ScrollToBottomListener
import com.gallelor.luci.ui.wholesale.components.WholesaleOrderForList

@Composable
fun WholesaleOrdersLazyList(
    items: List<WholesaleOrder>,
    onOrderClick: (WholesaleOrder) -> Unit,
    onScrollToBottom: () -> Unit,
) {
    ScrollToBottomListener(onScrollToBottom = onScrollToBottom) {
        // rememberLazyListState keeps the scroll position across recompositions.
        LazyColumn(
            state = rememberLazyListState()
        ) {
            // Each order is drawn by WholesaleOrderForList, which receives onOrderClick for that
            // row.
            items(items) { order ->
                WholesaleOrderForList(order, onOrderClick)
            }
        }
    }
}
