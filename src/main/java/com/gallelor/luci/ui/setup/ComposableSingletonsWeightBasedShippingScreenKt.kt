/*
 * Holds the minimum-order hint and shipping-cost labels as shared composable lambdas. Each draws
 * one Text from a string resource, tinted with colorOnPrimaryDark to match the dark primary
 * surface.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.wayroo.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsWeightBasedShippingScreenKt {
    @JvmField
    val minimumOrderHintLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.minimum_order_total_hint),
            color = MaterialTheme.colors.colorOnPrimaryDark(),
        )
    }

    @JvmField
    val shippingCostLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.shipping_cost),
            color = MaterialTheme.colors.colorOnPrimaryDark(),
        )
    }
}
