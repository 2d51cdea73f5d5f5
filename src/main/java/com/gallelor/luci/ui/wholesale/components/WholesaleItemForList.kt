/*
 * Draws one CombinedItem as a clickable row: the product image, a column with the name, SKU,
 * optional retailer item number and a received/ordered line, then a WaterLevelProgressIndicator
 * given the same two counts. The row holds no state of its own. Each composition reads from the
 * item, and the caller decides what a click does through onClick.
 */
package com.gallelor.luci.ui.wholesale.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight

import coil.compose.AsyncImage

import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.compose.components.WaterLevelProgressIndicator
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.wayroo.R

/**
 * The opt-in is needed for testTagsAsResourceId, which is experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WholesaleItemForList(item: CombinedItem, onClick: () -> Unit) {
    val dimens = defaultDimensions()
    // Only the indicator uses this small size, because the image asks for the large size
    // separately.
    val imageSize = defaultImageSizes().small
    // testTagsAsResourceId in the semantics block exposes the test tags below as resource ids, so
    // outside UI test tools can find text:item_name and text:received_x_of_y.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable { onClick() }
            .padding(dimens.interposedMargin)
            .semantics { testTagsAsResourceId = true }
    ) {
        Spacer(modifier = Modifier.width(dimens.outerMargin))
        // With no image URL the model falls back to the bundled default drawable, and the same
        // drawable is the placeholder while a URL loads.
        AsyncImage(
            model = item.product.image?.originalImage?.url ?: R.drawable.default_product_image,
            contentDescription = item.description,
            placeholder = painterResource(R.drawable.default_product_image),
            modifier = Modifier
                .size(defaultImageSizes().large)
                .alignByBaseline()
        )
        Spacer(modifier = Modifier.width(dimens.standardMargin))
        // weight(1f) gives the text column whatever width is left after the image, the spacers and
        // the indicator.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.testTag("text:item_name"),
                text = item.product.name,
                fontWeight = FontWeight.Bold
            )
            Text(text = item.product.sku)
            // The item-number line is skipped when the value is null, empty or whitespace.
            if (!item.itemNumberRetailerAssigned.isNullOrBlank())
                Text(text = stringResource(R.string.item_num_template, item.itemNumberRetailerAssigned))
            // Branches are checked in order, so 0 received with 0 ordered takes the first branch
            // and formats 0. Received 3 with ordered 0 passes 3 and 3, and received 2 with ordered
            // 5 passes 2 and 5.
            val recdTextRes = when {
                item.quantityRecd == 0 -> stringResource(
                    R.string.X_ordered_template, item
                        .quantityOrdered
                )
                item.quantityOrdered == 0 -> stringResource(
                    R.string.recd_X_out_of_Y_template,
                    item.quantityRecd, item.quantityRecd.coerceAtLeast(0)
                )
                else -> stringResource(
                    R.string.recd_X_out_of_Y_template,
                    item.quantityRecd, item.quantityOrdered
                )
            }
            Text(
                modifier = Modifier.testTag("text:received_x_of_y"),
                text = recdTextRes
            )
        }
        Spacer(Modifier.width(dimens.standardMargin))
        // The indicator gets the raw counts, not the text chosen above.
        WaterLevelProgressIndicator(
            imageSize,
            item.quantityRecd,
            item.quantityOrdered,
            modifier = Modifier.alignByBaseline()
        )
        Spacer(modifier = Modifier.width(dimens.outerMargin))
    }
}
