/*
 * Keeps the button contents of the bulk operations dialog as top-level lambdas. Each has a
 * RowScope receiver, so it fits a button's content slot, and shows one string resource.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Singleton for composable button labels of the bulk operations dialog
 */
@JvmField
val setAllProductsToVisibleLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.set_all_products_to_visible)) }
/**
 * Shows the btnContinue string as the button text.
 */
@JvmField
val continueButtonLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btnContinue)) }
