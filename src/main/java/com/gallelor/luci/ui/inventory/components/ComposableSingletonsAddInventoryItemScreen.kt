/*
 * Holds label lambdas for the add item screen as top-level values, so each is created once and
 * shows a single string resource in a Text.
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
val quantityAddedLabelLambda: @Composable () -> Unit = { Text(text = stringResource(R.string.how_many_quantity_added)) }

/**
 * Reads item_number_label, a different resource from the itemNumber_label used by
 * itemNumberLabelLambda.
 */
@JvmField
val addItemNumberLabelLambda: @Composable () -> Unit = { Text(text = stringResource(R.string.item_number_label)) }
