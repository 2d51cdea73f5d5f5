/*
 * Holds the shipping-policy and return-policy labels as shared composable lambdas. Each one draws
 * a single Text from a string resource, so callers can pass it as slot content.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsStorePoliciesScreenKt {
    @JvmField
    val shippingPolicyLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.shipping_policy))
    }

    @JvmField
    val returnPolicyLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.return_policy))
    }
}
