/*
 * Holds two reusable composable lambdas that show localized label text with a material Text.
 */
package com.gallelor.luci.ui.wholesale.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Shows the quantity received label.
 */
val quantityReceivedLabel: @Composable () -> Unit = { Text(stringResource(R.string.quantity_received)) }

val itemNumberLabel: @Composable () -> Unit = { Text(stringResource(R.string.item_number_label)) }
