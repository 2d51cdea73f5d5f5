/*
 * Shows OrderPickUpScreen in the Compose tooling preview, filled with a fixed sample pickup policy
 * and a separate default address.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.store.PickupPolicy

@Composable
@Preview(showBackground = true)
fun OrderPickUpScreenPreviewer() {
    // The policy text holds embedded newlines so the preview shows multi-line content, and the two
    // empty trailing lambdas make those parameters do nothing.
    OrderPickUpScreen(
        PickupPolicy(
            true,
            "Go here\nDo this\nGo there\nDo that",
            Address("line1", "line2", "city", "state", "zip", "fullName")
        ),
        Address("default line1", "default line2", "default city", "default state", "default zip", "default fullName"),
        {},
        {}
    )
}
