/*
 * Renders a wholesale order's items with any pending adjustments folded into their received
 * quantities, followed by a bottom bar with Receive All and Save buttons and a received-count
 * summary. The caller owns all of the state. It passes in the order, the adjustments and the
 * counts, and this screen only reports taps back through onItemClick, receiveAll and saveOrder.
 * Each list row pairs the original item with an adjusted copy, so a row shows the adjusted values
 * while a click hands back the unmodified item.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gallelor.luci.api.models.receiving.Adjustment
import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.ButtonType
import com.gallelor.luci.compose.components.NoItemsNotice
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.ui.wholesale.components.WholesaleItemForList
import com.gallelor.wayroo.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WholesaleOrderDetailScreen(
    order: WholesaleOrder,
    adjustments: List<Adjustment>,
    receivedCount: Int,
    totalCount: Int,
    editable: Boolean,
    readOnly: Boolean = false,
    onItemClick: (item: CombinedItem) -> Unit,
    receiveAll: () -> Unit,
    saveOrder: () -> Unit
) {
    val dimensions = defaultDimensions()

    // display adjusted received quantities
    val originalToAdjusted by remember(order.combinedItems, adjustments) {
        // The list is recomputed when either remember key changes: the order's items or the
        // adjustment list. For each item, only the first adjustment whose productId matches is
        // applied, and its quantity is added to quantityRecd. For example, ordered 5, received 2
        // and an adjustment of 3 gives a displayed received quantity of 5.
        derivedStateOf {
            order.combinedItems.map { item ->
                val adjustment = adjustments.firstOrNull { it.productId == item.product.id }
                val qty = item.quantityRecd + (adjustment?.quantity ?: 0)
                val itemNumber = adjustment?.itemNumberRetailerAssigned
                    ?: item.itemNumberRetailerAssigned
                // The filter below drops rows whose adjusted received quantity and ordered
                // quantity are both 0. For example, an item ordered 0 with received 2 and an
                // adjustment of -2 disappears from the list.
                Pair(
                    item,
                    CombinedItem(item.id, item.product, item.quantityOrdered, qty, item.description, itemNumber)
                )
            }.filter { (_, item) -> item.quantityRecd != 0 || item.quantityOrdered != 0 }
        }
    }
    // This check covers every item in the order, including rows hidden by the filter, and uses the
    // same first-match adjustment rule. An order with no items counts as fully received, which
    // disables Receive All.
    val allReceived = order.combinedItems.all { item ->
        val adjustment = adjustments.firstOrNull { it.productId == item.product.id }
        item.quantityOrdered <= item.quantityRecd + (adjustment?.quantity ?: 0)
    }
    Column(
        modifier = Modifier.semantics {
            // Exposes the testTag values below as resource ids, so UI Automator tests can locate
            // the buttons and the summary text.
            testTagsAsResourceId = true
        }
    ) {
        Spacer(Modifier.height(dimensions.interposedMargin))
        // The emptiness check runs after filtering, so an order whose items all net to zero also
        // shows the notice.
        if (originalToAdjusted.isEmpty()) {
            NoItemsNotice(
                stringResource(
                    if (editable && !readOnly) {
                        R.string.empty_wholesale_order_instructions
                    } else
                        R.string.no_items_found
                ),
                modifier = Modifier.weight(1.0f)
            )
        } else {
            // Both the notice and the list take weight 1, so they fill the space above the divider
            // and keep the button row at the bottom.
            LazyColumn(
                modifier = Modifier.weight(1.0f)
            ) {
                items(originalToAdjusted) { (item, combined) ->
                    WholesaleItemForList(combined) {
                        // Passes the original item, not the adjusted copy that the row displays.
                        onItemClick(item)
                    }
                }
            }
        }
        Divider(thickness = 2.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(dimensions.outerMargin))
            Button(
                stringResource(R.string.receive_all),
                Modifier
                    .weight(1f)
                    .testTag("button:receive_all"),
                type = ButtonType.Filled,
                enabled = !allReceived,
                true,
                onClick = { receiveAll() }
            )
            Spacer(Modifier.width(dimensions.interposedMargin))
            // Save is enabled only while at least one adjustment is pending.
            Button(
                stringResource(R.string.save),
                Modifier
                    .weight(1f)
                    .testTag("button:save"),
                type = ButtonType.Filled,
                enabled = adjustments.isNotEmpty(),
                true,
                onClick = { saveOrder() }
            )
            Spacer(Modifier.width(dimensions.outerMargin))
        }
        // When nothing has been received, only totalCount is formatted. Otherwise the two-value
        // template receives totalCount and then receivedCount.
        Text(
            if (receivedCount == 0) {
                stringResource(R.string.X_received_template, totalCount)
            } else {
                stringResource(R.string.recd_X_out_of_Y_template, totalCount, receivedCount)
            },
            Modifier
                .fillMaxWidth()
                .testTag("text:received_x_of_y_items"),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(dimensions.interposedMargin))
    }
}
