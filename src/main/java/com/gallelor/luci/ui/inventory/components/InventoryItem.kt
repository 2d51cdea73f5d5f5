/*
 * Renders one inventory entry as a Compose layout: a name and SKU header, then a row with the
 * product image on the left and an editing column on the right for price, quantity, an optional
 * claim code, the retailer item number and visibility and featured toggles. Data flows one way:
 * most fields read their values from the passed InventoryItem, and each edit is only reported
 * through a callback. The caller must recompose with an updated item before the quantity, item
 * number and icons change on screen. The preview composes the same function with sample data and
 * no-op callbacks.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gallelor.luci.api.models.common.Image
import com.gallelor.luci.api.models.common.Images
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.compose.components.CurrencyMaskedTextField
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.parsePrice
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

/**
 * Stateless apart from four remembered values. Because remember has no keys, those values come
 * from the first item this call site composed, and they are not refreshed when a different item is
 * passed later.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun InventoryItem(
    item: InventoryItem,
    editable: Boolean,
    showClaimCode: Boolean,
    adjustQuantity: (quantity: Int) -> Unit,
    changeItemPrice: (price: Double) -> Unit,
    openClaimCode: () -> Unit,
    setItemNumber: (String) -> Unit,
    toggleFeaturedStatus: () -> Unit,
    toggleVisibilityStatus: () -> Unit,
) {
    val dimensions = defaultDimensions()
    val margin = dimensions.outerMargin
    val product = item.product
    // State
    var price by remember { mutableStateOf(formatCurrency(item.salePrice)) }
    // Only read by the leading-zero rule in the quantity handler. The quantity field itself
    // displays item.quantityOnHand.
    var quantity by remember { mutableStateOf(item.quantityOnHand) }
    var featured by remember { mutableStateOf(item.isFeatured) }
    // Feeds the toggleable value, while the icon and its description follow item.isVisible. The
    // two agree only if the caller updates the item after toggleVisibilityStatus.
    var visible by remember { mutableStateOf(item.isVisible) }
    // Composable layout
    Column(
        modifier = Modifier.semantics(mergeDescendants = false) { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(dimensions.halfMargin))
        Text(
            modifier = Modifier
                .padding(start = margin, end = margin)
                .testTag("text:item_name"),
            text = product.name,
        )
        Text(
            modifier = Modifier
                .padding(start = margin, end = margin)
                .testTag("text:item_sku"),
            text = stringResource(R.string.sku_template, product.sku),
            style = MaterialTheme.typography.body2,
        )
        Spacer(Modifier.height(dimensions.interposedMargin))
        // IntrinsicSize.Min sizes the row to its tallest child, so the image column's
        // fillMaxHeight stretches the picture to the height of the editing column instead of its
        // own size.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.width(margin))
            Column(
                modifier = Modifier.weight(1.0f).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // If the product has an image use that
                val imageUrl = product.image?.imageUrl
                // Otherwise use the default product image
                    ?: R.drawable.default_product_image
                // The model is either a URL string or a drawable resource id, and Coil loads both.
                // Crop fills the box and trims the overflow.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = stringResource(R.string.a_picture_of_the_item),
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
            }
            Spacer(Modifier.width(dimensions.interposedMargin))
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(dimensions.interposedMargin))
                val priceLabel: @Composable () -> Unit = {
                    Text(stringResource(R.string.label_price))
                }
                // The field shows the locally remembered text, so whatever the user types stays
                // visible. The caller receives the parsed number, and 0.0 when parsePrice returns
                // null.
                CurrencyMaskedTextField(
                    modifier = Modifier.testTag("field:price"),
                    rawValue = price,
                    onValueChange = {
                        price = it
                        changeItemPrice(it.parsePrice() ?: 0.0);
                    },
                    enabled = editable,
                    label = priceLabel,
                )
                Spacer(Modifier.height(dimensions.interposedMargin))
                val quantityLabel: @Composable () -> Unit = {
                    Text(stringResource(R.string.label_quantity))
                }
                // Hacking the cursor bug as speed bump
                var position = item.quantityOnHand.toString().length
                // super-hacky case where person has 0 and we want to position the cursor at the front
                if (item.quantityOnHand.toString() == "0")
                    // With a stock of 0 the cursor sits before the zero, so a typed 5 produces
                    // "50", which the handler below turns into 5. Otherwise the cursor sits at the
                    // end, as in position 2 for 42.
                    position = 0
                // The value is rebuilt from item.quantityOnHand on every composition, so the
                // cursor is forced back to the computed position each time. Typed input only shows
                // once the caller reflects adjustQuantity back into the item.
                TextField(
                    modifier = Modifier.testTag("field:quantity"),
                    value = TextFieldValue(text = "${item.quantityOnHand}",
                        selection = TextRange(position)),
                    onValueChange = {
                        // Remove all other characters
                        val strippedString = it.text.filter { char -> char.isDigit() }
                        quantity = when {
                            // If the current number is zero and the user types a character)
                            // then remove the zero. This is to blow away the
                            // leading zero
                            (quantity == 0) -> strippedString.replaceFirst("0", "").ifEmpty { "0" }.toIntOrNull() ?: Int.MAX_VALUE
                            else -> strippedString.ifEmpty { "0" }.toIntOrNull() ?: Int.MAX_VALUE
                        }
                        quantity = quantity.coerceIn(0..999999)
                        adjustQuantity(quantity)
                    },
                    label = quantityLabel,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                )
                // Without a claim code the field is left out entirely, and the item number follows
                // straight after the quantity.
                if (showClaimCode) {
                    Spacer(Modifier.height(dimensions.interposedMargin))
                    val codeLabel: @Composable () -> Unit = {
                        Text(stringResource(R.string.label_code))
                    }
                    // A null claim code is shown as the localized "none" string.
                    val claimCodeText = item.claimCode?.toString() ?: stringResource(R.string.none)
                    // Disabled and read-only, so the field never takes input and the empty
                    // onValueChange never runs. The clickable modifier still responds, and a tap
                    // calls openClaimCode.
                    TextField(
                        modifier = Modifier.clickable {
                            openClaimCode()
                        }.testTag("field:claim_code"),
                        value = claimCodeText,
                        onValueChange = { },
                        enabled = false,
                        readOnly = true,
                        label = codeLabel,
                        singleLine = true,
                    )
                }
                Spacer(Modifier.height(dimensions.interposedMargin))
                val itemNumLabel: @Composable () -> Unit = {
                    Text(stringResource(R.string.label_item_num))
                }
                // A null item number is shown as an empty field.
                TextField(
                    modifier = Modifier.testTag("field:item_number"),
                    value = item.itemNumberRetailerAssigned ?: "",
                    onValueChange = { value ->
                        when {
                            // Edits longer than six characters are dropped without a callback.
                            // Since the value comes from the item, the text stays as it was; for
                            // example, typing a seventh character into "123456" has no effect.
                            value.length <= 6 -> setItemNumber(value)
                        }
                    },
                    label = itemNumLabel,
                    singleLine = true,
                )
                Spacer(Modifier.height(dimensions.interposedMargin))
                Row(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 48dp target with 8dp padding leaves a 32dp icon, clipped to a circle so
                    // the toggle's ripple is round.
                    val itemIconModifier = Modifier
                        .size(48.dp)
                        .padding(8.dp)
                        .clip(CircleShape)
                    // The toggle stores the new value locally and then calls
                    // toggleVisibilityStatus, which takes no argument. The caller has to flip its
                    // own value rather than set it from the one passed here.
                    val visibilityModifier = itemIconModifier
                        .toggleable(value = visible,
                            onValueChange = {
                                visible = it; toggleVisibilityStatus();
                            })
                        .testTag("button:visibility")
                    val visibilityDescriptionText =
                        if (item.isVisible) R.string.item_is_visible_in_web_store
                        else R.string.item_is_not_visible_in_web_store
                    // The icon and its content description are chosen from the same flag, so
                    // screen readers announce the state that is drawn.
                    if (item.isVisible) {
                        Icon(modifier = visibilityModifier,
                            painter = painterResource(R.drawable.ic_visible),
                            contentDescription = stringResource(visibilityDescriptionText))
                    } else {
                        Icon(modifier = visibilityModifier,
                            painter = painterResource(R.drawable.ic_visible_off),
                            contentDescription = stringResource(visibilityDescriptionText))
                    }
                    // Same pattern as visibility: local state first, then toggleFeaturedStatus
                    // with no argument.
                    val featuredModifier = itemIconModifier
                        .toggleable(value = featured,
                            onValueChange = {
                                featured = it;
                                toggleFeaturedStatus();
                            })
                        .testTag("button:featured")
                    val featuredDescription =
                        if (item.isFeatured) R.string.item_is_featured else
                            R.string.item_is_not_featured
                    // A filled star marks a featured item and a hollow star one that is not.
                    if (item.isFeatured) {
                        Icon(modifier = featuredModifier,
                            painter = painterResource(R.drawable.star_filled),
                            contentDescription = stringResource(featuredDescription))
                    } else {
                        Icon(modifier = featuredModifier,
                            painter = painterResource(R.drawable.star_hollow),
                            contentDescription = stringResource(featuredDescription))
                    }
                }
            }
            Spacer(Modifier.width(margin))
        }
        Spacer(Modifier.height(dimensions.halfMargin))
        // A horizontal rule as thick as horizontalRuleWidth, inset by the outer margin on both
        // sides.
        Divider(
            modifier = Modifier
                .height(dimensions.horizontalRuleWidth)
                .padding(start = margin, end = margin),
        )
        Spacer(Modifier.height(dimensions.halfMargin))
    }
}

/**
 * Design-time preview only; nothing here runs in the app.
 */
@Preview
@Composable
internal fun InventoryItemPreviewer() {
    // The sample Product carries its own featured, visible and quantity values, but the composable
    // reads those from the InventoryItem built below.
    val product = Product(description = "Sample desc",
        id = 99,
        image = Images(
            originalImage = Image(url = "https://images.dog.ceo/breeds/samoyed/n02111889_10084.jpg"),
        ),
        isDiscontinued = false,
        minimumAdvertisedPrice = 123.45,
        msrp = 543.21,
        name = "Sample name",
        sku = "Sample sku",
        wholesaleCost = 1122.33,
        itemNumberRetailerAssigned = "Sample item num",
        isFeatured = true,
        isVisible = true,
        quantityOnHand = 99,
        quantityOnOrder = 99)
    // isFeatured is false here while the product says true, so the preview draws the hollow star.
    // claimCode is non-null and showClaimCode is true, so the claim code field is shown.
    val item = InventoryItem(product = product,
        quantityOnHand = 99,
        quantityOnOrder = 99,
        salePrice = 123.123,
        claimCode = 666,
        productGroupId = 123,
        itemNumberRetailerAssigned = "Sample item num",
        isFeatured = false,
        isVisible = true)
    // All callbacks are empty, so in interactive preview the quantity, item number and icons do
    // not change. The price text and the remembered toggle values still do.
    InventoryItem(item = item,
        editable = true,
        showClaimCode = true,
        adjustQuantity = {},
        changeItemPrice = {},
        openClaimCode = {},
        setItemNumber = {},
        toggleFeaturedStatus = { },
        toggleVisibilityStatus = {})
}
