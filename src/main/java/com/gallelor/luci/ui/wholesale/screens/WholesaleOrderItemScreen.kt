/*
 * Shows one order item during receiving: the product image, name, SKU and ordered count, then a
 * field for the quantity received, a field for the item number, and an update button. Each field
 * keeps its own local state, which is seeded once from the item and any pending adjustment. Every
 * filtered edit is passed up through onQuantityUpdate or onItemNumberUpdated, and onSave is left
 * to persist them. If nothing counts as received yet, the ordered quantity is sent up as the
 * starting value during the first composition.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import coil.compose.AsyncImage

import com.gallelor.luci.api.models.receiving.Adjustment
import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.wayroo.R

import kotlin.math.max

@Composable
@ExperimentalComposeUiApi
fun WholesaleOrderItemScreen(
    item: CombinedItem,
    adjustment: Adjustment?,
    readOnly: Boolean,
    onSave: () -> Unit,
    onQuantityUpdate: (Int) -> Unit,
    onItemNumberUpdated: (String) -> Unit
) {
    val dimensions = defaultDimensions()
    val outerMargin = dimensions.outerMargin

    val imageSize = defaultImageSizes().large

    // If the product image, its original image or its url is null, the model falls back to a local
    // drawable id; AsyncImage takes either a url or a resource id as its model.
    val imageUrl = item.product.image?.originalImage?.url ?: R.drawable.default_product_image

    // An absent adjustment adds 0, so the effective received count is the recorded count plus any
    // adjustment. For example, 4 recorded plus an adjustment of 2 gives 6.
    val quantityAdjustment = adjustment?.quantity ?: 0
    val nonAdjustedQuantityReceived = item.quantityRecd
    val quantityReceived = nonAdjustedQuantityReceived + quantityAdjustment
    val quantityOrdered = item.quantityOrdered

    // remember has no keys, so this block runs only when the composable first enters composition.
    // Later changes to item or adjustment do not reset the field.
    val quantityText = remember {
        // If the combined count is 0 (say 3 recorded with an adjustment of -3), the field starts
        // at the ordered quantity. Otherwise it starts at the adjustment's quantity alone, or at
        // the recorded count if there is no adjustment. So 4 recorded with an adjustment of 2
        // starts at 2, and 4 recorded with no adjustment starts at 4.
        var initialQuantity =
            if (quantityReceived == 0) {
                quantityOrdered
            } else {
                adjustment?.quantity ?: nonAdjustedQuantityReceived
            }
        // Because this call sits inside the remember block, it fires once, on first composition.
        // The caller then holds the same prefilled ordered quantity that the field shows.
        if (quantityReceived == 0) {
            onQuantityUpdate(initialQuantity)
        }
        mutableStateOf(initialQuantity)
    }

    // A zero is shown as an empty field rather than "0", so clearing the field and a value of 0
    // look the same.
    val quantityString = if (quantityText.value == 0) "" else quantityText.value.toString()

    Column(
        Modifier.semantics(mergeDescendants = false) {
            // This makes the testTag values below visible as resource ids to UI automation tools
            // for this subtree.
            testTagsAsResourceId = true
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(outerMargin))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(outerMargin))
            AsyncImage(
                model = imageUrl,
                contentDescription = item.description,
                Modifier.size(imageSize).alignByBaseline(),
                placeholder = painterResource(id = R.drawable.default_product_image)
            )
            Spacer(Modifier.width(dimensions.standardMargin))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.product.name,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("text:item_name")
                )
                Text(
                    text = item.product.sku,
                    modifier = Modifier.testTag("text:item_sku")
                )
                // When nothing was ordered, the label shows the effective received count instead,
                // clamped so it never goes below zero. For example, -1 displays as 0.
                Text(
                    text = stringResource(
                        id = R.string.X_ordered_template, if (quantityOrdered == 0) max(
                            0,
                            quantityReceived
                        ) else quantityOrdered
                    ),
                    modifier = Modifier.testTag("text:x_ordered")
                )
            }
            Spacer(modifier = Modifier.width(outerMargin))
        }

        Spacer(modifier = Modifier.height(dimensions.standardMargin))

        Row(Modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(outerMargin))
            // The controller may be null, which is why the Done action calls hide through a safe
            // call.
            val focusManager = LocalSoftwareKeyboardController.current
            TextField(
                value = quantityString,
                onValueChange = {
                    var newString = ""
                    for (c in it) {
                        // The length check happens before each append, so up to six digits are
                        // kept and everything else is dropped. For example, "12a3456789" becomes
                        // "123456". Six digits stay within Int range, so toInt cannot overflow,
                        // and a blank result maps to 0.
                        if (newString.length <= 5 && c.isDigit()) {
                            newString += c
                        }
                    }
                    quantityText.value = if (newString.isBlank()) 0 else newString.toInt()
                    onQuantityUpdate(quantityText.value)
                },
                Modifier
                    .weight(1f, fill = true)
                    .alignByBaseline()
                    .testTag("field:quantity_received"),
                enabled = !readOnly,
                label = {
                    Text(
                        stringResource(R.string.quantity_received)
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                keyboardActions = KeyboardActions(onDone = { focusManager?.hide() }),
                singleLine = true
            )
            Spacer(Modifier.width(outerMargin))
        }

        Spacer(modifier = Modifier.height(dimensions.interposedMargin))

        Row(Modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(outerMargin))
            // The field is seeded once, preferring the adjustment's retailer-assigned number, then
            // the item's, then an empty string.
            val text = remember {
                mutableStateOf(adjustment?.itemNumberRetailerAssigned ?: (item.itemNumberRetailerAssigned ?: ""))
            }
            val focusManager = LocalSoftwareKeyboardController.current

            // At most six letters or digits are kept and any other character is dropped. For
            // example, "AB-12 345" becomes "AB1234".
            TextField(
                value = text.value,
                onValueChange = { newText ->
                    var changedText = ""
                    newText.forEach { if (changedText.length < 6 && it.isLetterOrDigit()) changedText += it }

                    text.value = changedText
                    onItemNumberUpdated(changedText)
                },
                enabled = !readOnly,
                label = {
                    Text(text = stringResource(id = R.string.item_number))
                },
                keyboardActions = KeyboardActions(onDone = {
                    focusManager?.hide()
                }),
                singleLine = true,
                modifier = Modifier
                    .weight(1f, fill = true)
                    .alignByBaseline()
                    .testTag("field:item_number")
            )
            Spacer(Modifier.width(outerMargin))
        }

        Spacer(modifier = Modifier.height(dimensions.standardMargin))

        // The button is enabled only when the screen is editable and the entered quantity is above
        // the recorded count; the adjustment is not included in this comparison. With 4 recorded,
        // entering 4 leaves the button disabled and entering 5 enables it.
        Button(
            stringResource(id = R.string.update),
            Modifier
                .fillMaxWidth()
                .padding(start = outerMargin, end = outerMargin)
                .testTag("button:update"),
            enabled = (!readOnly) && quantityText.value > nonAdjustedQuantityReceived,
            onClick = { onSave() }
        )

        Spacer(modifier = Modifier.width(outerMargin))
    }
}
