/*
 * Shows a form for adding stock of a product. It has a header with the product's image, name,
 * on-hand quantity and sku, then a quantity field, an item-number field, visibility and featured
 * toggles, and two buttons. Every input edits a piece of remembered state that is seeded from the
 * product. Each button reads that state at the moment it is clicked, builds an AddInventoryItem
 * from it and hands the item to onSave with a boolean. Both buttons stay disabled until the
 * quantity is above zero, so onSave is never called with a zero quantity.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.wayroo.R

/**
 * Stateful entry point for the form. When defaultVisible is not null, it overrides item.isVisible
 * as the starting visibility. onSave receives the built item, plus false from the first button or
 * true from the second. The caller decides what each flag leads to.
 */
@OptIn(ExperimentalComposeUiApi::class)
@ExperimentalComposeUiApi
@Composable
fun AddInventoryItemScreen(
        item: Product,
        defaultVisible: Boolean?,
        onSave: (AddInventoryItem, Boolean) -> Unit,
) {
    val dimensions = defaultDimensions()
    val sizes = defaultImageSizes()
    val focusRequester = remember { FocusRequester() }
    // This may be null when no software keyboard controller is available. The onDone handlers use
    // a safe call, so hiding the keyboard is then silently skipped.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The typed quantity is kept as an Int rather than text. Zero stands for "nothing entered".
    var qty by remember { mutableStateOf(0) }
    // Text actually shown in the quantity field. Zero renders as an empty string, so the field
    // never displays "0". For example, qty 0 shows "", and qty 12 shows "12".
    val quantity = if (qty == 0) "" else qty.toString()
    // A null retailer item number starts as an empty string. The six-character filter runs only on
    // edits, so a longer seeded value is shown unchanged until the user types.
    var itemNumber by remember { mutableStateOf(item.itemNumberRetailerAssigned ?: "") }
    // The remember calls here have no keys. These values are therefore seeded once and keep user
    // edits across recompositions, even if a different item is passed later.
    var isFeatured by remember { mutableStateOf(item.isFeatured) }
    // When defaultVisible is null, the product's own visibility is used. For example, null with
    // item.isVisible true starts as visible.
    var isVisible by remember { mutableStateOf(defaultVisible ?: item.isVisible) }

    // Exposes the testTag strings below as resource ids, so UI automation tools outside Compose
    // tests can find the elements.
    Column(
            modifier = Modifier.semantics { testTagsAsResourceId = true },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(dimensions.outerMargin))
        Row(
                modifier = Modifier.fillMaxWidth(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
            // Falls back to the bundled default drawable when the product has no image or no
            // original URL. The placeholder is drawn while a remote image loads.
            AsyncImage(
                    model = item.image?.originalImage?.url ?: R.drawable.default_product_image,
                    contentDescription = item.description,
                    modifier = Modifier.size(sizes.medium).alignByBaseline(),
                    placeholder = painterResource(R.drawable.default_product_image),
            )
            Spacer(modifier = Modifier.width(dimensions.standardMargin))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                        text = item.name,
                        modifier = Modifier.testTag("text:product_name"),
                        fontWeight = FontWeight.Bold,
                )
                // Joins the localized template, a space and the product's current on-hand count.
                // For example, 40 units gives the template text followed by " 40".
                Text(
                        text =
                                stringResource(R.string.quantity_psuedo_template) +
                                        " " +
                                        item.quantityOnHand.toString(),
                        modifier = Modifier.testTag("text:quantity"),
                        fontWeight = FontWeight.Normal,
                )
                Text(
                        text = item.sku,
                        modifier = Modifier.testTag("text:sku"),
                        fontWeight = FontWeight.Normal,
                )
                Spacer(modifier = Modifier.width(dimensions.outerMargin))
            }
        }

        Spacer(modifier = Modifier.height(dimensions.standardMargin))
        Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
            // Quantity input. The number keyboard only suggests digits, so the filter below still
            // decides what is accepted.
            TextField(
                    value = quantity,
                    onValueChange = {
                        // keep at most six digits; empty input means zero
                        var digits = ""
                        for (c in it) {
                            // Drops every non-digit, including a minus sign, so the value can
                            // never be negative. It also stops after six digits, capping the value
                            // at 999999, which keeps toInt from overflowing. For example, pasting
                            // "12a3456789" yields "123456", so qty becomes 123456. Clearing the
                            // field yields "", so qty becomes 0 and the buttons disable.
                            if (digits.length < 6 && c.isDigit()) digits += c
                        }
                        qty = if (digits.isNotBlank()) digits.toInt() else 0
                    },
                    modifier = Modifier.weight(1f).alignByBaseline().focusRequester(focusRequester)
                            .testTag("field:quantity"),
                    label = { Text(stringResource(R.string.quantity_added)) },
                    keyboardOptions =
                            KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                            ),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
            )
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
        }
        Spacer(modifier = Modifier.height(dimensions.standardMargin))
        Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
            // Item-number input. It uses the default text keyboard, since no keyboardType is set.
            TextField(
                    value = itemNumber,
                    onValueChange = {
                        // keep at most six letters or digits
                        var filtered = ""
                        for (c in it) {
                            // Keeps letters and digits in their original case and drops everything
                            // else, up to six characters. For example, "AB-12 cd9" becomes
                            // "AB12cd". isLetterOrDigit is Unicode-aware, so non-Latin letters are
                            // kept as well.
                            if (filtered.length < 6 && c.isLetterOrDigit()) filtered += c
                        }
                        itemNumber = filtered
                    },
                    modifier = Modifier.weight(1f).alignByBaseline().testTag("field:item_number"),
                    label = { Text(stringResource(R.string.item_number)) },
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
            )
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
        }
        // SpaceBetween pushes the visibility group to the left edge and the featured group to the
        // right edge.
        Row(
                modifier =
                        Modifier.fillMaxWidth(1F).padding(vertical = dimensions.interposedMargin),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
        ) {
            // Built once and shared by both icon branches, so the tap target and test tag stay the
            // same whichever icon is shown. The padding comes before clip and toggleable, so the
            // toggle and its ripple cover the 32dp circle inside the 40dp box. Each tap flips
            // isVisible, which recomposes the row with the other icon.
            val visibilityToggleModifier =
                    Modifier.size(40.dp)
                            .padding(4.dp)
                            .clip(CircleShape)
                            .toggleable(
                                    value = isVisible,
                                    onValueChange = { isVisible = !isVisible },
                            )
                            .testTag("button:visibility")

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(R.string.visible_colon), modifier = Modifier.alignByBaseline())
                // The painter and content description both follow the current state, so
                // accessibility services announce whether the item is currently visible.
                if (isVisible) {
                    Icon(
                            painter = painterResource(R.drawable.ic_visible),
                            contentDescription = stringResource(R.string.item_is_visible_in_web_store),
                            modifier = visibilityToggleModifier,
                    )
                } else {
                    Icon(
                            painter = painterResource(R.drawable.ic_visible_off),
                            contentDescription = stringResource(R.string.item_is_not_visible_in_web_store),
                            modifier = visibilityToggleModifier,
                    )
                }
            }
            // Same construction as the visibility toggle, applied to isFeatured. Each tap flips
            // the flag and swaps the filled and hollow star icons.
            val featuredToggleModifier =
                    Modifier.size(40.dp)
                            .padding(4.dp)
                            .clip(CircleShape)
                            .toggleable(
                                    value = isFeatured,
                                    onValueChange = { isFeatured = !isFeatured },
                            )
                            .testTag("button:featured")
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(R.string.featured_colon), modifier = Modifier.alignByBaseline())
                if (isFeatured) {
                    Icon(
                            painter = painterResource(R.drawable.star_filled),
                            contentDescription = stringResource(R.string.item_is_featured),
                            modifier = featuredToggleModifier,
                    )
                } else {
                    Icon(
                            painter = painterResource(R.drawable.star_hollow),
                            contentDescription = stringResource(R.string.item_is_not_featured),
                            modifier = featuredToggleModifier,
                    )
                }
            }
        }
        // Both buttons build identical AddInventoryItem values from the current state, including
        // an itemNumber that may be empty rather than null. They differ only in the boolean passed
        // to onSave.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
            // Passes false as the second argument to onSave.
            Button(
                    text = stringResource(R.string.add_inventory_item),
                    modifier = Modifier.weight(1f).testTag("button:add_only"),
                    enabled = qty > 0,
                    onClick = {
                        onSave(
                                AddInventoryItem(
                                        productId = item.id,
                                        quantity = qty,
                                        itemNumberRetailerAssigned = itemNumber,
                                        isFeatured = isFeatured,
                                        isVisible = isVisible,
                                ),
                                false,
                        )
                    },
            )
            Spacer(modifier = Modifier.width(dimensions.standardMargin))
            // Passes true as the second argument to onSave. Everything else matches the first
            // button.
            Button(
                    text = stringResource(R.string.add_inventory_item_and_scan),
                    modifier = Modifier.weight(1f).testTag("button:add_and_scan"),
                    enabled = qty > 0,
                    onClick = {
                        onSave(
                                AddInventoryItem(
                                        productId = item.id,
                                        quantity = qty,
                                        itemNumberRetailerAssigned = itemNumber,
                                        isFeatured = isFeatured,
                                        isVisible = isVisible,
                                ),
                                true,
                        )
                    },
            )
            Spacer(modifier = Modifier.width(dimensions.outerMargin))
        }
        Spacer(modifier = Modifier.width(dimensions.outerMargin))
    }
}
