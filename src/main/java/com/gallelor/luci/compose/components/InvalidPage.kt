/*
 * Renders a fixed plain-text message for a screen whose state is invalid.
 */
package com.gallelor.luci.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun InvalidPage() {
    Text("Invalid State")
}
