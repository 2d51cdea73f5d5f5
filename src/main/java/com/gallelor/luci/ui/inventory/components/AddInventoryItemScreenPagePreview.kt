/*
 * Renders the add-inventory form in the IDE preview, using a sample product with stock and pricing
 * values. The product has no image, so the header shows the default drawable.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.tooling.preview.Preview

import com.gallelor.luci.api.models.common.Product

@Preview(showBackground = true)
@ExperimentalComposeUiApi
@Composable
fun AddInventoryItemScreenPagePreview() {
    val product =
            Product(
                    description = "preview description",
                    id = 987,
                    image = null,
                    isDiscontinued = false,
                    minimumAdvertisedPrice = 30.00,
                    msrp = 40.00,
                    name = "preview name",
                    sku = "preview sku",
                    wholesaleCost = 20.00,
                    itemNumberRetailerAssigned = "preview inra",
                    isFeatured = false,
                    isVisible = true,
                    quantityOnHand = 40,
                    quantityOnOrder = 20
            )
    // A null defaultVisible makes visibility start from the product's isVisible, which is true.
    // The empty onSave means the buttons do nothing in the preview.
    AddInventoryItemScreen(product, null, onSave = { _, _ -> })
}
