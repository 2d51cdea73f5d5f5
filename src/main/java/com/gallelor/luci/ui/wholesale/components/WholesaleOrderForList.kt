/*
 * Renders one wholesale order as a tappable list row that shows its external order id, its
 * formatted creation date and its received and ordered totals, with a water-level progress
 * indicator at the end and a divider below. Every total is summed over the order's combinedItems,
 * and tapping anywhere in the row passes the same order back through onClick.
 */
package com.gallelor.luci.ui.wholesale.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.compose.components.WaterLevelProgressIndicator
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R

/**
 * The opt-in is required by testTagsAsResourceId, which is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WholesaleOrderForList(
    order: WholesaleOrder,
    onClick: (WholesaleOrder) -> Unit
) {
    // With testTagsAsResourceId on, the testTag values below are exposed as resource ids for UI
    // automation; mergeDescendants = false keeps each Text as its own node.
    Column(
        modifier = Modifier.clickable { onClick(order) }.semantics(mergeDescendants = false) { testTagsAsResourceId = true }
    ) {
        // The parsed zoned date is turned back into a string because formatDate takes a String.
        val createdDateString = parseZonedDate(order.created).toString()
        val createdDate = formatDate(createdDateString)
        // For items (ordered 5, received 7) and (ordered 3, received 0), the totals read 7 of 8,
        // but the indicator's end is 7 + 3 = 10.
        val quantityOrdered = order.combinedItems.sumOf { it.quantityOrdered }
        val quantityReceived = order.combinedItems.sumOf { it.quantityRecd }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
        ) {
            // Horizontal margins on both sides mirror the vertical margins above and below the
            // row.
            Spacer(modifier = Modifier.width(defaultDimensions().interposedMargin))
            Column {
                Text(
                    text = stringResource(
                        R.string.wholesale_item_header_template,
                        order.externalOrderId
                    ),
                    modifier = Modifier.testTag("text:wholesale_order_number"),
                    style = MaterialTheme.typography.h6
                )
                Text(
                    text = stringResource(
                        R.string.wholesale_item_date_created_template,
                        createdDate
                    ),
                    modifier = Modifier.testTag("text:created_date")
                )
                Text(
                    text = stringResource(
                        R.string.recd_X_out_of_Y_template,
                        quantityReceived,
                        quantityOrdered
                    ),
                    modifier = Modifier.testTag("text:received_x_of_y")
                )
            }
            // The weighted spacer takes up the leftover width and pushes the indicator to the
            // row's end.
            Spacer(Modifier.weight(1f, fill = true))
            // The end of the progress counts the larger of received and ordered per item
            WaterLevelProgressIndicator(
                defaultImageSizes().small,
                quantityReceived,
                order.combinedItems.sumOf { maxOf(it.quantityRecd, it.quantityOrdered) },
                false,
                modifier = Modifier.alignByBaseline()
            )
            Spacer(modifier = Modifier.width(defaultDimensions().interposedMargin))
        }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // The divider separates this row from the next one in the list.
        Divider(thickness = 2.dp)
    }
}
