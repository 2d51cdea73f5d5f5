/*
 * Defines one label lambda for each inventory item field (price, quantity, code and item number),
 * each a Text showing one string resource.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Singleton for composable lambda
 */
@JvmField
val priceLabelLambda: @Composable () -> Unit = { Text(stringResource(R.string.price_label)) }
@JvmField
val quantityLabelLambda: @Composable () -> Unit = { Text(stringResource(R.string.quantity_label)) }
@JvmField
val codeLabelLambda: @Composable () -> Unit = { Text(stringResource(R.string.code_label)) }

/**
 * Reads itemNumber_label, not the item_number_label used by addItemNumberLabelLambda.
 */
@JvmField
val itemNumberLabelLambda: @Composable () -> Unit = { Text(stringResource(R.string.itemNumber_label)) }
